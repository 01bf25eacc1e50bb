/*
 * Flow: newInstance stores the video name in the arguments, onCreate reads it back, and the send
 * button posts the token, the video name and the text. While the request runs the button is
 * disabled and the progress bar shown; both listeners undo that before reporting, and only an
 * accepted comment closes the dialog.
 */
package mp4.group.pishtaz.com.mp4.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.ui.lists.CommentInstance;

/**
 * Dialog to write a comment on a video (opened from the comments tab). It posts the text with the
 * user's token; when the server accepts it the comments tab reloads through CommentInstance.
 */
public class SendComment extends DialogFragment {

    public static final String URL_SEND_COMMENT = "https://newwebservice.videoportal.example/AndroidService.asmx/SendComment";
    public static final String PREFS_NAME = "MP4Shared";
    String videoName;
    EditText etSendComment;
    Button btnSendComment;
    ProgressBar pbSendComment;

    /**
     * Arguments survive the fragment being recreated by the system, unlike a constructor parameter
     * would.
     */
    public static SendComment newInstance(String videoName) {
        SendComment fragment = new SendComment();
        Bundle args = new Bundle();
        args.putString("videoName", videoName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was created without newInstance, so this line
        // depends on that factory being used.
        videoName = getArguments().getString("videoName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_comment, container, false);
        etSendComment = (EditText) view.findViewById(R.id.etSendComment);
        btnSendComment = (Button) view.findViewById(R.id.btnSendComment);
        pbSendComment = (ProgressBar) view.findViewById(R.id.pbSendComment);
        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text is ignored without a message; any other text is
                // sent untrimmed.
                if (etSendComment.getText().toString().trim().length() == 0) {
                    return;
                }
                SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                HashMap<String, String> map = new HashMap<>();
                // Without a stored login the token falls back to an empty string and the request
                // is still sent.
                map.put("UserToken", settings.getString("token", ""));
                map.put("VideoName", videoName);
                map.put("CommentText", etSendComment.getText().toString());
                // Disabling the button blocks a second post of the same comment until one of the
                // listeners re-enables it.
                btnSendComment.setEnabled(false);
                pbSendComment.setVisibility(View.VISIBLE);
                new VolleyGeneric(getActivity()).getJson(URL_SEND_COMMENT, sendCommentListener(), sendCommentErrorListener(), map);
            }
        });
        return view;
    }

    private Response.Listener<String> sendCommentListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("SendComment", "" + response);
                pbSendComment.setVisibility(View.GONE);
                btnSendComment.setEnabled(true);
                // Only the exact body true counts as success; nothing is trimmed, so true with
                // surrounding whitespace is reported as not sent.
                if (response.equals("true")) {
                    Toast.makeText(getActivity(), getString(R.string.comment_sent), Toast.LENGTH_SHORT).show();
                    // Reload the comments tab through the listener it registered with
                    // CommentInstance, before this dialog is dismissed.
                    CommentInstance.getInstance().getListener().updateComment();
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    private Response.ErrorListener sendCommentErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbSendComment.setVisibility(View.GONE);
                btnSendComment.setEnabled(true);
                Toast.makeText(getActivity(), getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
            }
        };
    }
}

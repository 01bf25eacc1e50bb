/*
 * Shows the download queue kept in the DownLoadDA table as a list, and ties each row to the live
 * DownLoadFileFromServer task in App_VolleyExamples.uploadImageArraylist whose info filename
 * equals Server_FileID + "Q" + Quality. Each row binds that task's DownloadInfo_Apcenter to its
 * progress bar, and its buttons cancel, pause or resume, restart, delete or play a download. Every
 * handler that changes the queue then reloads tasksDA through getAllTasks and passes the new list
 * to adapter.setArrayList. Finished tasks reach the fragment through the FinishUploadInstance
 * listener, which calls finishUploadPhoto and triggers the same reload.
 */
package mp4.group.pishtaz.com.mp4.ui.MultiDownLoad_Appcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.List;

import mp4.group.pishtaz.com.mp4.App_VolleyExamples;
import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.db_model.DownLoadDA;

/**
 * Fragment that owns the queue screen. It is registered as the FinishUploadInterface listener so
 * that finished tasks can refresh the list.
 */
public class UploadQueue extends Fragment implements FinishUploadInterface {

    public ListView lvQueue;
    /**
     * Static, so the adapter built by the latest onCreateView is shared with every handler in this
     * class.
     */
    static QueueAdapter adapter;
    /**
     * Replaced by a fresh list on every reload, never mutated in place afterwards. The adapter
     * receives each new reference through setArrayList.
     */
    static List<DownLoadDA> tasksDA;
    View rootView;
    private boolean isDownloading = false;
    ImageView ivDeleteAll;
    FrameLayout flSearch;
    TextView tvNoUpload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call. Later calls return the cached rootView with its
        // listeners and adapter already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_download_queue, container, false);

            // Registers this fragment as the finish listener, so a completed task leads to
            // finishUploadPhoto and a list reload.
            FinishUploadInstance instance = FinishUploadInstance.getInstance();
            instance.setListener(this);
            try {
                ivDeleteAll = (ImageView) rootView.findViewById(R.id.ivDeleteAll);
                flSearch = (FrameLayout) rootView.findViewById(R.id.flSearch);

                ivDeleteAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setMessage(R.string.sure_clear_list).setIcon(android.R.drawable.stat_sys_warning).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Every live task is cancelled before its rows and files
                                        // go, so none keeps writing after the clear.
                                        for (int i = 0; i < App_VolleyExamples.uploadImageArraylist.size(); i++) {
                                            App_VolleyExamples.uploadImageArraylist.get(i).cancel(true);
                                        }
                                        // Removes every DownLoadDA row, so the getAllTasks call
                                        // below returns an empty list and the adapter shows no
                                        // rows.
                                        new Delete().from(DownLoadDA.class).execute();
                                        App_VolleyExamples.uploadImageArraylist.clear();
                                        tasksDA.clear();
                                        tasksDA = getAllTasks();
                                        adapter.setArrayList(tasksDA);
                                        flSearch.setVisibility(View.GONE);

                                        // Only plain files directly inside this folder are removed
                                        // by deleteDirectory. Subfolders remain, and so the folder
                                        // itself stays if it has any.
                                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Pishtaz/MP4/Downloads/");
                                        deleteDirectory(file);
                                        dialog.dismiss();
                                        tvNoUpload.setVisibility(View.VISIBLE);
                                    }
                                }
                        ).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }
                        ).show();
                    }
                });
            } catch (Exception e) {
            }
            // flSearch is assigned in the block above. Any exception in this block skips the rest
            // of the list setup without a message beyond the catch.
            try {
                Log.e("UploadQueue", "OK");
                tasksDA = getAllTasks();

                tvNoUpload = (TextView) rootView.findViewById(R.id.tvNoUpload);
                // Shows the list container when the table has rows, otherwise only the empty-queue
                // message.
                if (tasksDA.size() > 0) {
                    flSearch.setVisibility(View.VISIBLE);
                    tvNoUpload.setVisibility(View.GONE);
                } else {
                    flSearch.setVisibility(View.GONE);
                    tvNoUpload.setVisibility(View.VISIBLE);
                }

                lvQueue = (ListView) rootView.findViewById(R.id.lvQueue);
                // The adapter keeps the same list object as tasksDA until the next setArrayList
                // call.
                adapter = new QueueAdapter(getActivity(), R.id.lvQueue, tasksDA);
                lvQueue.setAdapter(adapter);
                Log.e("tasksDASize", "" + tasksDA.size());

                lvQueue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });

            } catch (Exception e) {
            }
        }
        return rootView;
    }

    // Deletes the plain files directly inside the folder, then the folder itself
    public boolean deleteDirectory(File path) {
        // A missing path skips the loop and returns the result of delete on a nonexistent file. A
        // null listing, which happens when the path is not a readable directory, returns true
        // without deleting anything.
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    files[i].delete();
                }
            }
        }
        // Returns false when a subfolder or an undeletable file is still inside. For example, a
        // folder holding one file and one subfolder keeps the subfolder, so the final delete
        // fails.
        return (path.delete());
    }


    /**
     * Restart dialog for one row. Confirming replaces the row's live task with a new
     * DownLoadFileFromServer at the same list index and runs it. Cancelling only closes the
     * dialog.
     */
    private void showDialogActionRefresh(final DownLoadDA positioninfo) {

        View customRefreshDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_download_dialog_action_layout, null);
        final AlertDialog.Builder actionRefreshDialog = new AlertDialog.Builder(getActivity());
        actionRefreshDialog.setView(customRefreshDialogView);

        final Button btnCancelDl = (Button) customRefreshDialogView.findViewById(R.id.btnCancelDl);
        final Button btnSendDl = (Button) customRefreshDialogView.findViewById(R.id.btnSendDl);

        actionRefreshDialog.setCancelable(true);
        final AlertDialog alertDialogRefresh = actionRefreshDialog.create();
        alertDialogRefresh.show();

        btnSendDl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays -1 when no live task matches. The get(pos) below then throws, the catch
                // logs it, and the dialog stays open. When several tasks match, the loop keeps the
                // last one.
                int pos = -1;
                try {
                    for (int i = 0; i < App_VolleyExamples.uploadImageArraylist.size(); i++) {
                        if (App_VolleyExamples.uploadImageArraylist.get(i).getDownloadInfo().getFilename().equals(positioninfo.Server_FileID + "Q" + positioninfo.Quality)) {
                            pos = i;
                        }
                    }
                    DownLoadFileFromServer upimg = new DownLoadFileFromServer(getActivity());
                    // The new task reuses the old file's address, path, id, quality and info object.
                    // The info is reset to state "0" so the row no longer shows the old state.
                    upimg.setFileURL(App_VolleyExamples.uploadImageArraylist.get(pos).getFileURL());
                    upimg.setFilePath(App_VolleyExamples.uploadImageArraylist.get(pos).getFilePath());
                    upimg.setFileID(App_VolleyExamples.uploadImageArraylist.get(pos).getFileID());
                    upimg.setQuality(App_VolleyExamples.uploadImageArraylist.get(pos).getQuality());
                    DownloadInfo_Apcenter downloadInfo = App_VolleyExamples.uploadImageArraylist.get(pos).getDownloadInfo();
                    downloadInfo.setDownloadState("0");
                    upimg.setDownloadInfo(downloadInfo);
                    // The old task is removed and the new one inserted at the same index, so key
                    // lookups and list order are unchanged. A new object is executed rather than
                    // running the old one again.
                    App_VolleyExamples.uploadImageArraylist.remove(pos);
                    App_VolleyExamples.uploadImageArraylist.add(pos, upimg);
                    App_VolleyExamples.uploadImageArraylist.get(pos).execute();
                    tasksDA.clear();
                    tasksDA = getAllTasks();
                    adapter.setArrayList(tasksDA);
                    alertDialogRefresh.dismiss();
                } catch (Exception ex) {
                    Log.e("DQ_DeleteDialog", "" + ex);
                }
            }
        });
        btnCancelDl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogRefresh.dismiss();
            }
        });

    }

    /**
     * Caches a row's child views. info records which DownloadInfo_Apcenter last drove this row's
     * bar, so that the bar can be released when the view is reused for another record.
     */
    public class ViewHolder {
        ImageView ivApkIcon;
        ImageView ivStopDownload;
        TextView tvAppName;
        TextView tvQuality;
        ProgressBar pbDownload;
        ImageView ivRefresh;
        ImageView ivPauseOrContinueDownload;
        TextView tvAction;
        Button btnDeletePackage;
        DownloadInfo_Apcenter info;
        CardView CardViewDownload;
        LinearLayout linearPb2;
    }

    /**
     * Keeps its own list reference in downloadListArray. getCount and getItem read that list, so
     * swapping it in setArrayList is what changes the rows shown.
     */
    public class QueueAdapter extends ArrayAdapter<DownLoadDA> {

        public List<DownLoadDA> downloadListArray;
        DisplayImageOptions options;
        public ImageLoader imageLoader = ImageLoader.getInstance();
        LayoutInflater inflater;

        public QueueAdapter(Context context, int textViewResourceId, List<DownLoadDA> downLoadList) {
            super(context, textViewResourceId, downLoadList);
            this.downloadListArray = downLoadList;

            // The ImageLoader singleton is set up once with the default configuration. Later
            // adapters reuse it.
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_icon)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }

        /**
         * Picks the state source for the row first. If a live task with the row's key exists, its
         * info is used (the last match wins). Otherwise a new info is built from the stored status
         * and percent. The row is then bound to that info.
         */
        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            final DownLoadDA positioninfo = getItem(position);
            DownloadInfo_Apcenter info;

            boolean findIT = false;
            info = null;
            try {
                for (int i = 0; i < App_VolleyExamples.uploadImageArraylist.size(); i++) {
                    if (App_VolleyExamples.uploadImageArraylist.get(i).getDownloadInfo().getFilename().equals(positioninfo.Server_FileID + "Q" + positioninfo.Quality)) {
                        info = App_VolleyExamples.uploadImageArraylist.get(i).getDownloadInfo();
                        findIT = true;
                    }

                }
                if (findIT == false) {
                    info = new DownloadInfo_Apcenter(positioninfo.Server_FileID + "Q" + positioninfo.Quality, 10);
                    info.setProgress(positioninfo.DownloadPercent);
                    // Maps the stored status to the label text that the branches below compare
                    // against. Any other status value leaves the state as the constructor set it.
                    if (positioninfo.DownLoadStatus == TaskStates.PAUSED) {

                        info.setDownloadState("توقف دریافت");
                    } else if (positioninfo.DownLoadStatus == TaskStates.READY) {
                        info.setDownloadState("در انتظار دریافت");
                    } else if (positioninfo.DownLoadStatus == TaskStates.END) {
                        info.setDownloadState("دریافت شده");
                    } else if (positioninfo.DownLoadStatus == TaskStates.DOWNLOADING) {
                        info.setDownloadState("در حال دریافت");
                    }

                }
                Log.e("DownLoadStat", positioninfo.DownLoadStatus + " ======  " + info.getDownloadState());
                ViewHolder holder;

                // A null v means a fresh row to inflate. Otherwise the recycled view's holder is
                // reused.
                if (v == null) {
                    holder = new ViewHolder();
                    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = inflater.inflate(R.layout.item_queue_download_apcenter, parent, false);
                    Log.e("InstallApp112", positioninfo.FileName);
                    holder.tvAppName = (TextView) v.findViewById(R.id.tvAppName);
                    holder.tvQuality = (TextView) v.findViewById(R.id.tvQuality);
                    holder.pbDownload = (ProgressBar) v.findViewById(R.id.pbDownload);
                    holder.ivApkIcon = (ImageView) v.findViewById(R.id.ivApkIcon);
                    holder.ivStopDownload = (ImageView) v.findViewById(R.id.ivStopDownload);
                    holder.ivRefresh = (ImageView) v.findViewById(R.id.ivRefresh);
                    holder.ivPauseOrContinueDownload = (ImageView) v.findViewById(R.id.ivPauseOrContinueDownload);
                    holder.btnDeletePackage = (Button) v.findViewById(R.id.btnDeletePackage);
                    holder.CardViewDownload = (CardView) v.findViewById(R.id.CardViewDownload);
                    holder.linearPb2 = (LinearLayout) v.findViewById(R.id.linearPb2);
                    holder.tvAction = (TextView) v.findViewById(R.id.tvPauseOrContinueDownload);
                    Log.e("InstallApp13", positioninfo.FileName);
                    holder.info = info;
                    v.setTag(holder);


                } else {
                    holder = (ViewHolder) v.getTag();
                    // The row may have shown another record: that record's task lets go of this bar.
                    if (holder.info.getProgressBar() == holder.pbDownload)
                        holder.info.setProgressBar(null);
                    holder.info = info;
                }

                // The info is detached here and attached again at the end of binding, after the
                // bar's max, progress and mode have been set for this row.
                info.setProgressBar(null);


                holder.pbDownload.setMax(100);
                // With max 100 the bar shows the stored or live percent directly. For example, a
                // DownloadPercent of 42 fills 42 of 100.
                holder.pbDownload.setProgress(info.getProgress().intValue());
                holder.ivApkIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.pbDownload.setVisibility(View.VISIBLE);

                holder.linearPb2.setVisibility(View.VISIBLE);
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.ivStopDownload.setVisibility(View.GONE);
                holder.ivStopDownload.setVisibility(View.VISIBLE);

                holder.tvAction.setText(info.getDownloadState());


                holder.tvAppName.setText(positioninfo.VideoName);
                holder.tvQuality.setText(positioninfo.Quality);

                // The delete button is hidden by default and shown only for rows whose stored
                // status is END.
                holder.btnDeletePackage.setVisibility(View.GONE);
                // Chooses the icons and bar mode by comparing the state text to the labels. A
                // waiting row gets a pause icon and an indeterminate bar. A state such as "0", set
                // when a task is started here, matches no branch, so those views keep their
                // previous settings.
                if (info.getDownloadState().toString().equals("در انتظار دریافت")) {

                    holder.ivPauseOrContinueDownload.setImageResource(R.drawable.pause_icon_queue);
                    holder.ivPauseOrContinueDownload.setVisibility(View.VISIBLE);
                    holder.ivRefresh.setVisibility(View.GONE);
                    holder.pbDownload.setIndeterminate(true);

                } else if (info.getDownloadState().toString().equals("عدم دریافت")) {
                    holder.ivRefresh.setVisibility(View.GONE);
                    holder.ivPauseOrContinueDownload.setVisibility(View.GONE);
                    holder.pbDownload.setIndeterminate(false);

                } else if (info.getDownloadState().toString().equals("توقف دریافت")) {

                    holder.ivPauseOrContinueDownload.setVisibility(View.VISIBLE);
                    holder.ivPauseOrContinueDownload.setImageResource(R.drawable.download_icon_queue);
                    holder.ivRefresh.setVisibility(View.GONE);
                    holder.pbDownload.setIndeterminate(false);
                    holder.tvAction.setVisibility(View.GONE);
                } else if (info.getDownloadState().toString().equals("در حال دریافت")) {
                    holder.ivPauseOrContinueDownload.setImageResource(R.drawable.pause_icon_queue);
                    holder.ivPauseOrContinueDownload.setVisibility(View.VISIBLE);
                    holder.ivRefresh.setVisibility(View.GONE);
                    holder.pbDownload.setIndeterminate(false);
                }

                // Attaches the row's bar to the info, so whatever updates that info's progress bar
                // now updates this row.
                info.setProgressBar(holder.pbDownload);
                Log.e("InstallApp3", holder.pbDownload.getId() + "");
                imageLoader.displayImage(positioninfo.Image, holder.ivApkIcon, options);
                // Decided by the stored status, not the info text. Such a row ends up with only
                // the delete button, the icon and the titles.
                if (positioninfo.DownLoadStatus == TaskStates.END) {
                    holder.btnDeletePackage.setVisibility(View.VISIBLE);
                    holder.linearPb2.setVisibility(View.GONE);
                    holder.tvAction.setVisibility(View.GONE);
                    holder.ivPauseOrContinueDownload.setVisibility(View.GONE);
                    holder.pbDownload.setVisibility(View.GONE);
                    holder.ivStopDownload.setVisibility(View.GONE);
                }

                // Cancel flow. It stops and removes the live task, deletes the DB row matching
                // Server_FileID and Quality, deletes the file, then reloads. Each step has its own
                // try, so a failure in one does not stop the rest.
                holder.ivStopDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setMessage(R.string.sure_cancel_download).setIcon(android.R.drawable.stat_sys_warning).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        int pos = -1;
                                        try {
                                            //////// ##### Clear uploadArrayList
                                            for (int i = 0; i < App_VolleyExamples.uploadImageArraylist.size(); i++) {
                                                if (App_VolleyExamples.uploadImageArraylist.get(i).getDownloadInfo().getFilename().equals(positioninfo.Server_FileID + "Q" + positioninfo.Quality)) {
                                                    pos = i;
                                                }
                                            }
                                            // With no live task, pos is -1 and this get throws.
                                            // The catch swallows it, and the DB row and file are
                                            // still removed.
                                            App_VolleyExamples.uploadImageArraylist.get(pos).cancel(true);
                                            // onCancelled is invoked directly right after
                                            // cancel(true), on this thread.
                                            App_VolleyExamples.uploadImageArraylist.get(pos).onCancelled();
                                            App_VolleyExamples.uploadImageArraylist.remove(pos);
                                        } catch (Exception e) {

                                        }
                                        try {
                                            ////// ##### Clear DataBase
                                            new Delete().from(DownLoadDA.class).where("Server_FileID = ? and Quality= ? ", positioninfo.Server_FileID, positioninfo.Quality).execute();

                                        } catch (Exception e) {
                                        }
                                        try {
                                            File file = new File(positioninfo.FilePath);
                                            Log.e("DeletedFile", file.getPath() + " " + file.getName());
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        } catch (Exception e) {
                                        }
                                        try {
                                            tasksDA.clear();
                                            tasksDA = getAllTasks();
                                            adapter.setArrayList(tasksDA);
                                        } catch (Exception ex) {
                                            Log.e("DQ_DeleteDialog", "" + ex);
                                        }
                                    }
                                }
                        ).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }
                        ).show();

                    }
                });


                // Shown only for finished rows. Confirming deletes the task, rows and file through
                // deleteFile.
                holder.btnDeletePackage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setCancelable(true);
                        builder.setMessage(R.string.sure_delete_video).setIcon(android.R.drawable.stat_sys_warning).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        deleteFile(positioninfo, position);
                                    }
                                }
                        ).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }
                        ).show();
                    }
                });
                holder.ivRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshUpload(positioninfo, position);
                    }
                });
                // A final copy lets the listener read this row's bar progress at click time.
                final ViewHolder holder1 = holder;
                holder.ivPauseOrContinueDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The bar's current value becomes the percent saved to the DB if the task
                        // gets paused.
                        pauseDownload(positioninfo, position, holder1.pbDownload.getProgress());
                    }
                });
                holder.ivApkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the path from tasksDA by position. After each reload tasksDA is
                        // the same list the adapter holds, so the position refers to the same
                        // record.
                        Log.e("wwwwwaDDRESS0", tasksDA.get(position).FilePath);
                        String address = tasksDA.get(position).FilePath;
                        Log.e("wwwwwaDDRESS1", address);
                        File file = new File(address);
                        Log.e("wwwwwaDDRES2S", Environment.getExternalStorageDirectory().getPath() + "/" + address);

                        // A path that no longer exists only shows a toast. An existing file is
                        // handed to any app that accepts a video type for a file Uri.
                        if (!file.exists()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                        } else {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(new File(address)), "video/*");
                            startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("ERROR4", e + "");
            }
            return v;
        }

        /**
         * Same sequence as the cancel dialog, but the DB delete matches on FilePath, so every row
         * sharing that path is removed. When the reloaded list is empty, it switches back to the
         * empty-queue message.
         */
        private void deleteFile(DownLoadDA positioninfo, int position) {

            int pos = -1;
            try {
                //////// ##### Clear uploadArrayList
                for (int i = 0; i < App_VolleyExamples.uploadImageArraylist.size(); i++) {
                    if (App_VolleyExamples.uploadImageArraylist.get(i).getDownloadInfo().getFilename().equals(positioninfo.Server_FileID + "Q" + positioninfo.Quality)) {
                        pos = i;
                    }
                }
                App_VolleyExamples.uploadImageArraylist.get(pos).cancel(true);
                App_VolleyExamples.uploadImageArraylist.get(pos).onCancelled();
                App_VolleyExamples.uploadImageArraylist.remove(pos);
            } catch (Exception e) {

            }
            try {
                ////// ##### Clear DataBase
                new Delete().from(DownLoadDA.class).where("FilePath = ? ", positioninfo.FilePath).execute();

            } catch (Exception e) {
            }
            try {
                File file = new File(positioninfo.FilePath);
                Log.e("DeletedFile", file.getPath() + " " + file.getName());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
            try {
                tasksDA.clear();
                tasksDA = getAllTasks();
                adapter.setArrayList(tasksDA);
                if (tasksDA.size() == 0) {
                    tvNoUpload.setVisibility(View.VISIBLE);
                    flSearch.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                Log.e("ErrorDelete", "" + ex.getMessage());
            }
        }


        // Pauses a running download, or resumes it when it is paused or not queued
        private void pauseDownload(DownLoadDA positioninfo, int position, int percent) {

            try {
                int pos = -1;
                for (int i = 0; i < App_VolleyExamples.uploadImageArraylist.size(); i++) {
                    if (App_VolleyExamples.uploadImageArraylist.get(i).getDownloadInfo().getFilename().equals(positioninfo.Server_FileID + "Q" + positioninfo.Quality)) {
                        pos = i;
                    }
                }
                // No live task for this row, for example after a restart of the app or a cancel,
                // so a new one is created from the stored row.
                if (pos == -1) {
                    continueDownload(positioninfo);
                } else if (App_VolleyExamples.uploadImageArraylist.get(pos).getDownloadInfo().getDownloadState() == "توقف دریافت") {
                    App_VolleyExamples.uploadImageArraylist.remove(pos);
                    continueDownload(positioninfo);

                } else {
                    // Otherwise the task is treated as running. It is cancelled and the row is
                    // stored as PAUSED with the given percent. For example, a percent of 42 sets
                    // DownLoadStatus to TaskStates.PAUSED and DownloadPercent = 42 for the
                    // matching Server_FileID and Quality. The task object stays in the shared
                    // list.
                    App_VolleyExamples.uploadImageArraylist.get(pos).cancel(true);
                    App_VolleyExamples.uploadImageArraylist.get(pos).onCancelled();
                    new Update(DownLoadDA.class).set("  DownLoadStatus =  " + TaskStates.PAUSED + " ," + "DownloadPercent = " + percent)
                            .where(" Server_FileID = ? and Quality = ? ", positioninfo.Server_FileID, positioninfo.Quality).execute();
                }
                tasksDA.clear();
                tasksDA = getAllTasks();
                adapter.setArrayList(tasksDA);
            } catch (Exception e) {
                tasksDA.clear();
                tasksDA = getAllTasks();
                adapter.setArrayList(tasksDA);
            }
        }

        /**
         * Opens the restart dialog for the row. Any exception while building it is swallowed.
         */
        private void refreshUpload(DownLoadDA positioninfo, int position) {
            try {
                showDialogActionRefresh(positioninfo);

            } catch (Exception e) {

            }

        }


        /**
         * Counts the adapter's own list, not ArrayAdapter's internal copy.
         */
        @Override
        public int getCount() {
            Log.e("GridSize", downloadListArray.size() + "");
            return downloadListArray.size();
        }

        @Override
        public DownLoadDA getItem(int position) {
            Log.e("888888888888", "ff");
            return downloadListArray.get(position);
        }


        /**
         * Swaps in the new list and redraws. Callers pass the list they just stored in tasksDA,
         * keeping the two references equal.
         */
        public void setArrayList(List<DownLoadDA> downloadList) {
            Log.e("SetArrayList", downloadList.size() + "");
            this.downloadListArray = downloadList;
            notifyDataSetChanged();
        }

    }

    /**
     * Reloads the queue from the DB when a task reports it has finished. A failure is only logged.
     */
    public void finishDownload(DownLoadFileFromServer downLoadFileFromServer) {
        try {
            tasksDA.clear();
            tasksDA = getAllTasks();
            adapter.setArrayList(tasksDA);

        } catch (Exception ex) {
            Log.e("ErrorFinished", "" + ex.getMessage());
        }
    }

    /**
     * Listener callback registered through FinishUploadInstance in onCreateView. It delegates to
     * the reload.
     */
    @Override
    public void finishUploadPhoto(DownLoadFileFromServer downLoadFileFromServer) {

        finishDownload(downLoadFileFromServer);
    }

    /**
     * Only logs while isDownloading is false. No queue state changes here.
     */
    @Override
    public void onResume() {
        try {
            if (isDownloading == false) {
                Log.e("isDownloading22", isDownloading + "");
            }
        } catch (Exception ex) {
            Log.e("PPPPPPPPP", "" + ex);
        }
        super.onResume();

    }

    /**
     * When no row has a DownLoadStatus other than "3", including when the table is empty, it
     * removes every row and empties the shared task list from its end. Otherwise nothing changes.
     */
    public void checkAllTasksAndDelete() {
        List<DownLoadDA> mytask;
        mytask = new Select().from(DownLoadDA.class).where("DownLoadStatus != ?", "3").execute();
        if (mytask.size() == 0) {
            Log.e("DeleteRows", "Ok");
            new Delete().from(DownLoadDA.class).execute();
            for (int i = App_VolleyExamples.uploadImageArraylist.size() - 1; i >= 0; i--) {
                App_VolleyExamples.uploadImageArraylist.remove(i);
            }
        }
    }

    /**
     * Each call returns a new list from the DB, ordered so that higher DownLoadStatus values come
     * first.
     */
    public List<DownLoadDA> getAllTasks() {
        return new Select().from(DownLoadDA.class).orderBy("DownLoadStatus DESC").execute();
    }


    /**
     * True as soon as any network reports CONNECTED. It returns false when the manager or the
     * network array is null.
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {

            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }


    /**
     * Starts a new task from a stored row. The row's server path becomes the URL and its FilePath
     * the destination. The state is "0", and the task is appended to the shared list before it
     * runs. Because lookups keep the last match, a key present twice resolves to this newest task.
     */
    public void continueDownload(DownLoadDA positioninfo) {

        Uri downloadUri = Uri.parse(positioninfo.Server_FilePath);
        Uri destinationUri = Uri.parse(positioninfo.FilePath);
        DownLoadFileFromServer upimg = new DownLoadFileFromServer(getActivity());
        upimg.setFileURL(downloadUri.toString());
        upimg.setFilePath(destinationUri.toString());
        upimg.setFileID(positioninfo.Server_FileID);
        upimg.setQuality(positioninfo.Quality);
        DownloadInfo_Apcenter downloadInfo = new DownloadInfo_Apcenter(positioninfo.Server_FileID + "Q" + positioninfo.Quality, 10);
        downloadInfo.setDownloadState("0");
        upimg.setDownloadInfo(downloadInfo);
        App_VolleyExamples.uploadImageArraylist.add(upimg);
        upimg.execute();
    }
}

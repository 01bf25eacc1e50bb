/*
 * Activity that builds and posts a custom-layout notification from a NotificationTO, plus helpers
 * for a plain notification and rounded bitmaps. onCreate reads the VideoName extra, fills a fixed
 * SendToAll NotificationTO, adds it to VolleyGeneric's shared list and constructs the inner
 * MyNotification. That constructor picks a RemoteViews layout by the type string and starts an
 * AsyncTask that downloads an image; the task's onPostExecute fills in images and text, then posts
 * the notification under id 0. For type 2 it also wires accept and ignore buttons to broadcasts
 * that a receiver turns into a FriendsAction request.
 */
package mp4.group.pishtaz.com.mp4;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.UUID;

import mp4.group.pishtaz.com.mp4.model.NotificationTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("tttttttestActivity","ok");
        // Exceptions from reading the extra or building the notification land in the catch below,
        // which logs their message; a missing extras bundle makes getString throw before anything
        // is posted.
        try{
            Log.e("TTTTTTGG-999","Start");

            Intent intent= getIntent();
            String videoname=getIntent().getExtras().getString("VideoName");
            Log.e("TTTTTTGG-1",videoname);
        VolleyGeneric mVolleyGeneric = new VolleyGeneric(getApplicationContext());
            HashMap<String, String> map = new HashMap<>();


            NotificationTO notificationTO = new NotificationTO();
            notificationTO.setType("SendToAll");
            notificationTO.setPhotourl("http://media.example/Mp4VideosPhotos/412-1512992907-m.jpg");
            notificationTO.setId("1002-1323477254");
            notificationTO.setText("Forza Horizon 2");
            // A missing UserName preference gives an empty username.
            notificationTO.setUsername(settings.getString("UserName",""));
            VolleyGeneric.notificationTOs.add(notificationTO);
            // Constructing MyNotification is enough: it starts the download whose completion posts
            // the notification, so the reference is not needed afterward.
            MyNotification myNotification=new MyNotification(this,notificationTO);
    }
    catch (Exception ex){
        Log.e("TTTTTTGGError",ex.getMessage());
        }

    }


    /**
     * Builds a plain notification whose tap opens MainActivity with the item's id as VideoName;
     * SINGLE_TOP reuses an instance already on top instead of stacking a new one.
     */
    private void createSimpleNotification(NotificationTO notifications) {
        Bundle bundle = new Bundle();
        bundle.putString("VideoName", notifications.getId());
        Log.e("notificationsurl",notifications.getPhotourl());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Intent i = new Intent(this, MainActivity.class);

        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtras(bundle);
        // Request code 7 with FLAG_UPDATE_CURRENT means a later call replaces the extras of the
        // existing matching PendingIntent instead of creating another.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 7, i, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(notifyPendingIntent);
        builder.setTicker(getResources().getString(R.string.mp4));
        builder.setSmallIcon(R.drawable.mp4_logo_launcher);
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        RemoteViews viewss = new RemoteViews(getPackageName(), R.layout.notification_layout_like);
        viewss.setTextViewText(R.id.text, notifications.getText());

        // The custom view is attached after build, replacing the content layout the builder
        // produced.
        notification.contentView = viewss;


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is the same id MyNotification posts under, so either one replaces a notification
        // already shown with that id.
        notificationManager.notify(0, notification);
    }
    /**
     * Returns a new ARGB_8888 bitmap the size of the input, with corners of radius pixels cut away
     * to transparency; only the new bitmap is drawn on.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so the cut corners stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle acts as a mask; its color matters only in being opaque.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask already has alpha, so the bitmap appears
        // inside the rounded shape and nothing outside it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Extends Notification, but the notification that gets posted is the separate notification
     * field, built in the constructor and posted later by a download task. Being an inner class
     * lets it read the activity's settings, resources and getRoundedCornerBitmap.
     */
    @SuppressLint("ParcelCreator")
    public class MyNotification extends Notification {
       String token="";
        /**
         * After the constructor, myNotification and notificationTO refer to the same object; the
         * code below reads from both.
         */
        NotificationTO myNotification = new NotificationTO();


        private NotificationManager mNotificationManager;
        private Context ctx;

        Notification notification;
        RemoteViews contentView;
        BroadcastReceiver receiver;
        VolleyGeneric volleyGeneric;
        NotificationTO notificationTO;
        PendingIntent nextPendingIntentAccept;


        public MyNotification(final Context context, final NotificationTO notifications) {
            // in this constuctor we will create the notification,
            this.ctx = context;
            // Replaces the activity's settings field with this named preferences file, from which
            // the token for friend actions is read; a missing token becomes an empty string.
            settings = ctx.getSharedPreferences("com.pishtaz.mp4.apk", Context.MODE_PRIVATE);
            token= settings.getString("token","");
            this.notificationTO =notifications;

            String ns = Context.NOTIFICATION_SERVICE;
            mNotificationManager = (NotificationManager) context.getSystemService(ns);

            CharSequence tickerText = context.getString(R.string.pishtaz_notification);

            long when = System.currentTimeMillis();

            final Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.mp4_logo_launcher);

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mp4_logo_launcher);
            builder.setLargeIcon(bm);


            // Tapping reopens TestActivity. SendToAll items carry VideoName, the extra onCreate
            // reads, plus a Token extra; all other types carry only notification set to true. The
            // type must be non-null, since equals is called on it.
            Intent notificationIntent = new Intent(context, TestActivity.class);
            if (notificationTO.getType().equals("SendToAll")) {
                Bundle bundle = new Bundle();
                bundle.putString("VideoName", notificationTO.getId());
                   bundle.putString("Token",".");
                notificationIntent.putExtras(bundle);


            }
            else {
                Bundle bundle = new Bundle();
                bundle.putString("notification", "true");

                notificationIntent.putExtras(bundle);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT: a newer MyNotification updates the extras
            // of the earlier matching PendingIntent rather than adding one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            notification = builder.getNotification();

            notification.when = when;
            // Default layout, kept for any type that none of the branches below matches; such
            // types start no download task.
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_request);
            this.myNotification=notificationTO;

            // Each branch picks a layout and ticker and starts a download. Types 3, 2 and
            // SendToAll fetch one image through NotificationImageAsyncTask; Share and Comment
            // first fetch the photo through NotificationAsyncTaskLike, which then fetches the
            // profile image.
            if (notificationTO.getType().equals("3")) {
                contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_accept);
               tickerText = TestActivity.this.getString(R.string.pishtaz_notification);

                NotificationImageAsyncTask imagAsycntask = new NotificationImageAsyncTask();
                imagAsycntask.execute(notificationTO.getProfileimage());
            }
            else if (notificationTO.getType().equals("2")) {
                contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_request);
                tickerText = TestActivity.this.getString(R.string.pishtaz_notification);
                NotificationImageAsyncTask imagAsycntask = new NotificationImageAsyncTask();
                imagAsycntask.execute(notificationTO.getProfileimage());
            } else if (notificationTO.getType().equals("Share")) {
                tickerText = TestActivity.this.getString(R.string.mp4);
                contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_like);
                NotificationAsyncTaskLike imagAsycntask = new NotificationAsyncTaskLike();
                imagAsycntask.execute(notificationTO.getPhotourl());
            }
            else if (notificationTO.getType().equals("Comment")) {
                tickerText = TestActivity.this.getString(R.string.mp4);
                contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_like);
                NotificationAsyncTaskLike imagAsycntask = new NotificationAsyncTaskLike();
                imagAsycntask.execute(notificationTO.getPhotourl());
            }
            else if (notificationTO.getType().equals("SendToAll")) {
                tickerText = TestActivity.this.getString(R.string.mp4);
                contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_video);
                NotificationImageAsyncTask imagAsycntask = new NotificationImageAsyncTask();
                imagAsycntask.execute(notificationTO.getPhotourl());
            }
            // These fields must be in place before the task finishes, because onPostExecute only
            // edits contentView in place and posts notification. onPostExecute runs on the main
            // thread, so it cannot run before this constructor returns when the constructor is
            // called from onCreate.
            notification.tickerText = tickerText;

            notification.contentView = contentView;

            // FLAG_AUTO_CANCEL removes the notification once its content is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;



        }

        /**
         * Registers a receiver for two per-call action names and binds them to the accept and
         * cancel images of view; the relative area opens MainActivity. onPostExecute calls it
         * before notify, so the posted RemoteViews already carry these intents.
         */
        public void setListeners(RemoteViews view, Context context, final NotificationTO notificationTO) {
            // A random UUID suffix makes both action names unique to this call, such as
            // ACCEPT.<uuid> and IGNORE.<uuid>, so this receiver answers just the buttons of this
            // notification.
            final String actionSuffix = "." + UUID.randomUUID().toString();
            final String acceptAction = "ACCEPT" + actionSuffix;
            final String ignoreAction = "IGNORE" + actionSuffix;
            final Intent nextIntentAccept = new Intent(acceptAction);
            // setPackage limits delivery of the broadcast to this app.
            nextIntentAccept.setPackage(context.getPackageName());
            // Accept uses the fixed request code 55. Ignore uses the numeric item id, so getId
            // must parse as an int, or parseInt throws NumberFormatException.
            nextPendingIntentAccept = PendingIntent.getBroadcast(context, 55,
                    nextIntentAccept, 0);
            final Intent nextIntentIgnore = new Intent(ignoreAction);
            nextIntentIgnore.setPackage(context.getPackageName());
            PendingIntent nextPendingIntentIgnore = PendingIntent.getBroadcast(context,
                    Integer.parseInt(myNotification.getId()), nextIntentIgnore, 0);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(acceptAction);
            intentFilter.addAction(ignoreAction);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both branches send the same FriendsAction request with the token, the
                    // sender's username and an action constant, then cancel by the numeric item
                    // id; they differ only in the Action value.
                    if (acceptAction.equals(intent.getAction())) {
                        Log.e("rrrrr", "ACCEPT"+token+"!!!!"+notificationTO.getUsername());
                        volleyGeneric = new VolleyGeneric(ctx);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token", token);
                        map.put("AccUsername", notificationTO.getUsername());
                        map.put("Action", VolleyGeneric.ACCEPT_REQUEST);
                        map.put("AppId", "YOUR_APP_ID");
                        volleyGeneric.getJson("https://api.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerDeleteFreind(), errorFriendRequestDelete(), map);

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancel(Integer.parseInt(notificationTO.getId()));
                    } else if (ignoreAction.equals(intent.getAction())) {
                        Log.e("rrrrr", "IGNORE");


                        volleyGeneric = new VolleyGeneric(context);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token", token);
                        map.put("AccUsername", notificationTO.getUsername());
                        map.put("Action", VolleyGeneric.IGNORE_REQUEST);
                        map.put("AppId", "YOUR_APP_ID");
                        volleyGeneric.getJson("https://api.example/FriendsWservices/androidws.asmx/FriendsAction", responseListenerDeleteFreind(), errorFriendRequestDelete(), map);
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancel(Integer.parseInt(notificationTO.getId()));
                    }

                }
            };

            context.registerReceiver(receiver, intentFilter);
            view.setOnClickPendingIntent(R.id.imageCancel, nextPendingIntentIgnore);
            view.setOnClickPendingIntent(R.id.imageAccept, nextPendingIntentAccept);
            // Same request code and target activity as in createSimpleNotification, so the two
            // share one PendingIntent, whose extras the latest FLAG_UPDATE_CURRENT call sets.
            Intent intent = new Intent(context, MainActivity.class).putExtra("notification", "true");

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.relative, pendingIntent);

        }

        private Response.Listener<String> responseListenerDeleteFreind() {
            return new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {



                }
            };
        }


        private Response.ErrorListener errorFriendRequestDelete() {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }


            };
        }
        /**
         * Downloads one image URL off the main thread. Then, on the main thread, it fills
         * contentView according to the notification type and posts the notification.
         */
        public class NotificationImageAsyncTask extends AsyncTask<String, Void, Bitmap> {




            @Override
            protected Bitmap doInBackground(String... strings) {
                Bitmap bm = null;
                try {
                    // Only the first argument is used. Any IOException, including a malformed URL,
                    // leaves bm null, and a stream that is not a decodable image also makes
                    // decodeStream return null.
                    URL aURL = new URL(strings[0]);
                    URLConnection conn;
                    conn = aURL.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BufferedInputStream bis;
                    bis = new BufferedInputStream(is);

                    bm = BitmapFactory.decodeStream(bis);

                    bis.close();
                    is.close();

                } catch (IOException e) {
                    // the image stays null when the download fails
                }
                return bm;

            }

            @Override
            protected void onPostExecute(Bitmap result) {

                String type = notificationTO.getType();
                // SendToAll puts the raw image into imagePic further down. Other types get a copy
                // rounded with radius 130 in image, but only when the download succeeded;
                // otherwise image is left untouched.
                if(!type.equals("SendToAll") && result != null)
                    contentView.setImageViewBitmap(R.id.image, getRoundedCornerBitmap(result, 130));


                Log.e("yyyy", type + "---Comment");
                // Text differs by type: Comment and Like fill textComment instead of textUserName.
                // Type 2 also gets its accept and ignore buttons wired through setListeners.
                if (type.equals("2")) {
                    contentView.setTextViewText(R.id.text, "درخواست دنبال کردن ");
                    contentView.setTextViewText(R.id.textUserName, myNotification.getUsername());
                    setListeners(contentView, ctx, notificationTO);
                } else if (type.equals("3")) {
                    contentView.setTextViewText(R.id.text, "درخواست دنبال کردن شما را تایید کرد");
                    contentView.setTextViewText(R.id.textUserName, myNotification.getUsername());
                } else if (type.equals("Share")) {
                    contentView.setTextViewText(R.id.text, "یک ویدیو با شما به اشتراک گذاشت");
                    contentView.setTextViewText(R.id.textUserName, myNotification.getUsername());
                } else if (type.equals("Comment")) {
                    contentView.setTextViewText(R.id.text, myNotification.getSender());
                    contentView.setTextViewText(R.id.textComment, myNotification.getText());
                } else if (type.equals("Like")) {
                    contentView.setTextViewText(R.id.text, myNotification.getUsername());
                    contentView.setTextViewText(R.id.textComment, myNotification.getText());
                }
                else if(type.equals("SendToAll"))
                {
                    contentView.setTextViewText(R.id.text, myNotification.getText());
                    // For SendToAll the launcher icon fills the small image slot in place of a
                    // profile picture.
                    contentView.setImageViewBitmap(R.id.imagePic, result);
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mp4_logo_launcher);
                    contentView.setImageViewBitmap(R.id.image, bm);
                }
                // Posting under id 0 replaces any notification posted under that id earlier, so
                // the newest one takes the place of the previous one.
                mNotificationManager.notify(0, notification);
            }
        }
        /**
         * First of the two downloads for Share and Comment. It fetches the photo, puts it into
         * imagePic, then starts NotificationImageAsyncTask for the profile image, whose completion
         * posts the notification.
         */
        public class NotificationAsyncTaskLike extends AsyncTask<String, Void, Bitmap> {


            @Override
            protected Bitmap doInBackground(String... strings) {
                Bitmap bm = null;
                try {
                    Log.e("imageurl",strings[0]);
                    URL aURL = new URL(strings[0]);
                    URLConnection conn;
                    conn = aURL.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BufferedInputStream bis;
                    bis = new BufferedInputStream(is);

                    bm = BitmapFactory.decodeStream(bis);

                    bis.close();
                    is.close();

                } catch (IOException e) {
                    // the image stays null when the download fails
                }
                return bm;

            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Nothing is posted here; the chained task posts after filling in the rest of the
                // layout.
                contentView.setImageViewBitmap(R.id.imagePic, result);
                NotificationImageAsyncTask imagAsycntask = new NotificationImageAsyncTask();
                imagAsycntask.execute(notificationTO.getProfileimage());

            }
        }


    }



}

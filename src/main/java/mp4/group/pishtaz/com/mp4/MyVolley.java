/*
 * Process-wide holder for a Volley request queue and image loader; the private constructor leaves
 * only static members to use. init, called from the Application's onCreate, builds the queue and
 * wraps it in an ImageLoader with a bitmap cache sized from device memory. It also routes the
 * material drawer's image loading through Picasso and initializes ActiveAndroid with six model
 * classes. The two getters return the shared instances and throw IllegalStateException if init has
 * not run yet.
 */
package mp4.group.pishtaz.com.mp4;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;

import mp4.group.pishtaz.com.mp4.db_model.DownLoadDA;
import mp4.group.pishtaz.com.mp4.db_model.FriendDA;
import mp4.group.pishtaz.com.mp4.db_model.NotificationDA;
import mp4.group.pishtaz.com.mp4.db_model.OtherAppDA;
import mp4.group.pishtaz.com.mp4.db_model.OtherPeopleDA;
import mp4.group.pishtaz.com.mp4.db_model.SearchDA;
import mp4.group.pishtaz.com.mp4.utils.BitmapLruCache;

public class MyVolley {

    /**
     * Set only by init and null until then, which getRequestQueue checks.
     */
    private static RequestQueue mRequestQueue;


    private static ImageLoader mImageLoader;
    private MyVolley() {
    };


    static void init(Application ctx) {
        mRequestQueue = Volley.newRequestQueue(ctx);

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass reports megabytes, so this is one eighth of it in bytes: a memory class
        // of 64 gives 1024*1024*64/8 = 8388608.
        int cacheSize = 1024 * 1024 * am.getMemoryClass() / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
        // Each drawer image request is loaded by Picasso into the view with the given placeholder,
        // and cancel stops Picasso's pending request for that view; placeholder creation is left
        // to the base class.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                super.set(imageView, uri, placeholder);
                Picasso.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);

            }

            @Override
            public void cancel(ImageView imageView) {
                super.cancel(imageView);
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx) {
                return super.placeholder(ctx);
            }
        });
        // Every model class has to be added before create, because ActiveAndroid.initialize
        // receives the finished configuration.
        Configuration.Builder configurationBuilder = new Configuration.Builder(ctx);
        configurationBuilder.addModelClass(DownLoadDA.class);
        configurationBuilder.addModelClass(FriendDA.class);
        configurationBuilder.addModelClass(NotificationDA.class);
        configurationBuilder.addModelClass(OtherAppDA.class);
        configurationBuilder.addModelClass(OtherPeopleDA.class);
        configurationBuilder.addModelClass(SearchDA.class);
        ActiveAndroid.initialize(configurationBuilder.create());

    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException(
                    "RequestQueue not initialized");
        }
    }


    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}

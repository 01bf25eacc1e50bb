package mp4.group.pishtaz.com.mp4.utils;

import android.os.Build;

import mp4.group.pishtaz.com.mp4.R;

/**
 * Static lists and checks shared by several screens. Titles and province names are string
 * resource ids, icons drawable ids; menuTitleName and menuIcon follow the order of the member's
 * drawer.
 */
public class Utils {

    /**
     * Entry i pairs with menuIcon[i], so both arrays must keep the same length and order.
     */
    public static int[] menuTitleName = {R.string.my_page, R.string.members, R.string.category, R.string.downloadQueue,
            R.string.drawer_upload, R.string.ghavanin, R.string.about_app, R.string.feedback, R.string.other_apps,
            R.string.khoroj};

    public static int[] menuIcon = {R.drawable.mypage9, R.drawable.members, R.drawable.category_menu, R.drawable.donwload_menu,
            R.drawable.drawer_apload, R.drawable.rules_icon, R.drawable.product_info_icon, R.drawable.feedback_icon,
            R.drawable.otherapp_icon, R.drawable.logout_icon};

    /**
     * The provinces of Iran, offered when the chosen country is Iran.
     */
    public static int[] states = {
            R.string.state_east_azerbaijan, R.string.state_west_azerbaijan, R.string.state_ardabil, R.string.state_isfahan,
            R.string.state_alborz, R.string.state_ilam, R.string.state_bushehr, R.string.state_tehran,
            R.string.state_chaharmahal, R.string.state_south_khorasan, R.string.state_razavi_khorasan, R.string.state_north_khorasan,
            R.string.state_khuzestan, R.string.state_zanjan, R.string.state_semnan, R.string.state_sistan,
            R.string.state_fars, R.string.state_qazvin, R.string.state_qom, R.string.state_kurdistan,
            R.string.state_kerman, R.string.state_kermanshah, R.string.state_kohgiluyeh, R.string.state_golestan,
            R.string.state_gilan, R.string.state_lorestan, R.string.state_mazandaran, R.string.state_markazi,
            R.string.state_hormozgan, R.string.state_hamadan, R.string.state_yazd};

    /**
     * True from API level 21 (Lollipop) on.
     */
    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}

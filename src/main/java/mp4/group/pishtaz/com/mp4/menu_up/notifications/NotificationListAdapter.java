/*
 * Adapts a list of Row objects, supplied through setRows, to a ListView. getItemViewType turns
 * each row's subclass into a number from 0 to 6. getView draws type 0 (an Item) with the
 * item_contacts layout, showing text, a picture placeholder and a checkbox. Every other type goes
 * through the row_section layout, which shows a Section's text. The nested Row subclasses are
 * plain holders for contact and notification data.
 */
package mp4.group.pishtaz.com.mp4.menu_up.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mp4.group.pishtaz.com.mp4.R;

public class NotificationListAdapter extends BaseAdapter{

    /**
     * Null until setRows is called; getCount and getItem use it directly.
     */
    private List<Row> rows;

    /**
     * Keeps the caller's list by reference, so later changes to that list show up after the view
     * is refreshed.
     */
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int i) {
        return rows.get(i);
    }

    /**
     * The position serves as the id, so ids do not stay with a row when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Covers types 0 through 6; ListView keeps a separate recycle pool per type, so convertView
     * always comes from a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests in order: Section 1, PishtazRequest 2, PishtazAccept 3, PishtazLike 4,
        // PishtazComment 5, PishtazAutoFollow 6; anything else, Item included, is 0.
        return getItem(position) instanceof Section ? 1 : getItem(position) instanceof PishtazRequest ? 2 : getItem(position) instanceof PishtazAccept ? 3 : getItem(position) instanceof PishtazLike ? 4 : getItem(position) instanceof PishtazComment ? 5 :
                getItem(position) instanceof PishtazAutoFollow ? 6 : 0 ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is reused and only its contents are reset.
        View v = convertView;
        if (getItemViewType(position) == 0) {
            if (v == null) {
                LayoutInflater inflater =
                        (LayoutInflater) parent.getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = (LinearLayout) inflater.inflate(R.layout.item_contacts, parent, false);
            }

            NotificationListAdapter.Item item = (NotificationListAdapter.Item) getItem(position);
            TextView  mTextString = (TextView) v.findViewById(R.id.name);
            ImageView pic= (ImageView) v.findViewById(R.id.pic);

            CheckBox check = (CheckBox) v.findViewById(R.id.check);

            mTextString.setText(item.text);
            try {
                // Only a null bitmap sets the no_user drawable; a non-null value leaves the image
                // as the layout or recycled view had it.
                if(item.bitmap==null){
                    pic.setImageResource(R.drawable.no_user);
                }
            }
            catch (Exception e){
                pic.setImageResource(R.drawable.no_user);
            }


            // Both states are set explicitly because a recycled view may still hold the previous
            // row's check.
            if (item.checked) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }
        }
        else
        {
            if (v == null) {
                LayoutInflater inflater =
                        (LayoutInflater) parent.getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = (LinearLayout) inflater.inflate(R.layout.row_section, parent, false);
            }

            NotificationListAdapter.Section section = (NotificationListAdapter.Section) getItem(position);
            TextView mTitle = (TextView) v.findViewById(R.id.textView1);
            mTitle.setText(section.text);
        }

        return v;
    }

    /**
     * Empty base type; rows are told apart only by instanceof in getItemViewType.
     */
    public static abstract class Row {
    }

    public static final class Section extends Row {
        public final String text;
        public Section(String text) {
            this.text = text;
        }
    }

    /**
     * View type 0; getView shows text, checked and the bitmap null test, while phone is stored but
     * not displayed.
     */
    public static final class Item extends Row {
        public final String text;
        public final String phone;
        public final String bitmap;
        public final boolean checked;

        public Item(String text,String bitmap,boolean checked,String phone) {
            this.text = text;
            this.phone = phone;
            this.bitmap = bitmap;
            this.checked = checked;
        }
    }

    /**
     * View type 2; date stays non-final, unlike text and bitmap, so it can be reassigned after
     * construction.
     */
    public static final class PishtazRequest extends Row {
        public final String text;
        public String date;
        public final String bitmap;

        public PishtazRequest(String text,String bitmap,String date) {
            this.text = text;
            this.date = date;
            this.bitmap = bitmap;
        }
    }

    public static final class PishtazAccept extends Row {
        public final String text;
        public final String bitmap;
        public String date;

        public PishtazAccept(String text,String bitmap,String date) {
            this.text = text;
            this.bitmap = bitmap;
            this.date = date;
        }
    }

    /**
     * View type 5; keeps the comment text and the address of the commented picture next to the
     * usual text, bitmap and date.
     */
    public static final class PishtazComment extends Row {
        public final String text;
        public final String bitmap;
        public String date;
        public String picAddress;
        public String comment;

        public PishtazComment(String text,String bitmap,String date, String picAddress, String comment) {
            this.text = text;
            this.bitmap = bitmap;
            this.date = date;
            this.picAddress = picAddress;
            this.comment = comment;
        }
    }

    /**
     * View type 4; picID and picAddress identify the liked picture.
     */
    public static final class PishtazLike extends Row {
        public final String text;
        public final String bitmap;
        public String date;
        public String picAddress;
        public String picID;

        public PishtazLike(String text,String bitmap,String date, String picAddress, String picID) {
            this.text = text;
            this.bitmap = bitmap;
            this.date = date;
            this.picAddress = picAddress;
            this.picID = picID;
        }
    }

    /**
     * View type 6; username is stored separately from the display text.
     */
    public static final class PishtazAutoFollow extends Row {
        public final String text;
        public final String bitmap;
        public String date;
        public String username;

        public PishtazAutoFollow(String text,String bitmap,String date, String username) {
            this.text = text;
            this.bitmap = bitmap;
            this.date = date;
            this.username = username;
        }
    }

}

package mp4.group.pishtaz.com.mp4.adapters;

/**
 * Interface for click and long click
 */
public interface ClickListener {
	/**
	 * Both callbacks receive the adapter position of the touched item.
	 */
	public void onItemClicked(int position);

	public boolean onItemLongClicked(int position);
}

/*
 * Holds a channel category's id and name as two public strings, set through the constructor or
 * directly.
 */
package mp4.group.pishtaz.com.mp4.model;

public class ChannelCategoryTypeTO {

           public String ChannelCategoryId;
           public String ChannelCategoryName;

        public ChannelCategoryTypeTO(String channelCategoryId, String channelCategoryName) {
            this.ChannelCategoryId = channelCategoryId;
            this.ChannelCategoryName = channelCategoryName;
    }
    public ChannelCategoryTypeTO(){

    }
}

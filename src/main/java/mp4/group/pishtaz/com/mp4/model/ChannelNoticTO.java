/*
 * Holds a notice's number and description as public strings, both left null by the empty
 * constructor.
 */
package mp4.group.pishtaz.com.mp4.model;

public class ChannelNoticTO {

           public String NoticNum;
           public String NoticDescription;

        public ChannelNoticTO(String noticNum, String noticDescription) {
            this.NoticNum = noticNum;
            this.NoticDescription = noticDescription;
    }
    public ChannelNoticTO(){

    }
}

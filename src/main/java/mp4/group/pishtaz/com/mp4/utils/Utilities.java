package mp4.group.pishtaz.com.mp4.utils;

/**
 * Time and progress helpers of the video player's seek bar.
 */
public class Utilities {

    /**
     * Milliseconds as a timer label: "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString;

        // Example: 3725000 ms is 1 h, 2 min and 5 s, giving "1:02:05"; 65000 ms gives "1:05".
        // Minutes are zero-padded only when hours are shown.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        if (hours > 0 && minutes < 10) {
            finalTimerString = finalTimerString + "0";
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Current position as a percent (0-100) of the total duration, counted in whole seconds.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        long currentSeconds = currentDuration / 1000;
        long totalSeconds = totalDuration / 1000;
        // Whole seconds: 30500 of 120000 ms gives 30 / 120 = 25. A total under one second gives 0
        // seconds, and the division then yields NaN or Infinity instead of a percent.
        Double percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * A seek bar percent back to a position in milliseconds of the total duration.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Example: progress 25 of 125400 ms gives 125 s, then 31 s, then 31000 ms. The result is
        // whole seconds, in milliseconds.
        totalDuration = totalDuration / 1000;
        int currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }
}

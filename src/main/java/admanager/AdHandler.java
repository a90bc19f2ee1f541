/*
 * Contract for posting a Message or a bare code after a delay, which AdScheduler implements.
 */
package admanager;

import android.os.Message;

public interface AdHandler {

    void sendMessage(Message msg, long delay);

    void sendEmptyMessage(int what, long delay);
}

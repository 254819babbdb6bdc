/* Stand-in for the start-up tasks library: it has no task to run here. */
package startup.tasks.core;

import android.app.Activity;

public class StartupTasks {
    public static void run(Activity activity) {
    }
}

// The start: runs the app under Robolectric, the host that stands in for a device. It registers the
// media-store stand-in over the folder given as -Dvideos, launches MainActivity, waits for the lists
// to load, prints the texts the screen shows and saves the screen as target/screen.png.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.videoplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final AtomicInteger runningTasks = new AtomicInteger();

    /**
     * Registers the media store over folder, launches MainActivity and lets its lists load. The
     * app's AsyncTasks still run on the pool, counted so that settle knows when all are done.
     */
    public static ActivityController<MainActivity> launch(File folder) throws InterruptedException {
        MediaStoreProvider.register(folder);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            runningTasks.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    runningTasks.decrementAndGet();
                }
            });
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Waits for the running AsyncTasks, then runs what they posted to the main looper, until no
     * task is left.
     */
    public static void settle() throws InterruptedException {
        do {
            while (runningTasks.get() > 0) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (runningTasks.get() > 0);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        // Native graphics set up their buffer classes on first use; done here on the main thread,
        // since Glide's worker thread doing it first aborts with "Class not found: java/nio/FloatBuffer".
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        MainActivity activity = launch(new File(System.getProperty("videos", "videos"))).get();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

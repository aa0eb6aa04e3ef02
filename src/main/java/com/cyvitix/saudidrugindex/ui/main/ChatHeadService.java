/*
 * Background service that polls the content server every six hours for news, and for the current
 * version and ad name, storing the results in the getNews database and posting notifications.
 * onCreate builds the database helper and schedules two TimerTasks. Each task runs on the Timer's
 * thread and only sends an empty message to a Handler owned by the main thread, and that Handler
 * then starts a fresh worker thread for the network call. Worker threads write to the database and
 * call notification(), whose notices open Main with the extra frag set to 3. A Play Core update
 * check also runs once at start.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.cyvitix.saudidrugindex.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHeadService extends Service {
    /**
     * Each instance of the service has its own timer thread, which startService() gives two
     * fixed-rate tasks and onDestroy() cancels.
     */
    private Timer timer = new Timer();
    private Context ctx;
    String ownerid;
    /**
     * Lets mainTaskNotify send its message on its first run only.
     */
    boolean firstRun = true;
    /**
     * Created without a Looper argument while the service is being constructed on the main thread,
     * so these handlers run handleMessage on the main thread; that is why each load method moves
     * its network work into a new thread.
     */
    private final Handler newsHandler = new Handler() {
        public void handleMessage(Message msg) {
            loadNews();
        }
    };
    /**
     * Receives mainTaskNotify's message and does nothing with it.
     */
    private final Handler notifyHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    private final Handler versionHandler = new Handler() {
        public void handleMessage(Message msg) {
            loadVersion();

        }
    };
    /**
     * Shared by the main thread and every worker thread started below.
     */
    getNews db;

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        db = new getNews(ChatHeadService.this);
        // Both tasks are scheduled with zero delay, so the first news fetch and version fetch are
        // queued as soon as the service is created.
        startService();
    }

    /** The content server's address: the system property content.server, else the app's own. */
    static String contentServer() {
        return System.getProperty("content.server", "https://content.example/");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startService() {
        // 21600000 ms = 6 h x 60 min x 60 s x 1000 ms, so both fetches repeat every six hours.
        // Fixed-rate scheduling runs missed executions back to back if the timer thread falls
        // behind.
        timer.scheduleAtFixedRate(new mainTask(), 0, 21600000);
        timer.scheduleAtFixedRate(new mainTaskVersion(), 0, 21600000);
        // The listener that finds an update posts its own notice. It uses the same id 111, so the
        // new notice replaces an earlier one rather than stacking with it.
        if (checkUpdates()) notification("New Version Is Available On Play Store", 111);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer thread and both tasks. A worker thread that has already
        // started still runs to its end.
        timer.cancel();
        super.onDestroy();
    }

    private boolean updateAvailable;

    /**
     * Fetches version.php on a worker thread and expects text of the form version_ad. For example,
     * a body of 7_banner.png gives version 7, compared trimmed and case-insensitively with the
     * stored version. It gives the ad part banner.png followed by the newline added to each line
     * read, and that part is stored for the splash screen.
     */
    private void loadVersion() {
        final Thread thread = new Thread() {
            public void run() {
                // Without a prepared Looper, Looper.myLooper() below would return null.
                Looper.prepare(); // Prepare a message queue for this thread
                HttpURLConnection conn = null;
                try {
                    URL url;
                    url = new URL(contentServer() + "version.php");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(true);
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    StringBuffer buffer = new StringBuffer();
                    while ((line = bufferedReader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    // Response format: <version>_<advertisement>
                    String versionNumber = buffer.toString().split("_")[0];
                    // A body with no underscore makes index 1 out of range. The exception is
                    // caught below, before any notification or updateAdv call.
                    String adv = buffer.toString().split("_")[1];
                    // A version text of null from the server means there is no version
                    // information, so no notice is posted.
                    if (!db.getVersion().trim().equalsIgnoreCase(versionNumber.trim()) &&
                            !versionNumber.equalsIgnoreCase("null")) {
                        notification("New Version is available please update", 111);
                    }

                    db.updateAdv(adv);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                Looper.myLooper().quitSafely(); // the loop below ends once it has run what is queued
                Looper.loop(); //Loop in the message queue
            }
        };
        thread.start();
    }

    int newCount = 0;
    int id = 0;
    boolean hasNews = false;

    private boolean checkUpdates() {
        // Cleared first, so the returned value never carries a result from an earlier check.
        updateAvailable = false;
        AppUpdateManager appUpdateManager =
                AppUpdateManagerFactory.create(this);

// Requests the update info from Play.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

// Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Requires both an available update and permission for the IMMEDIATE flow. An
                // update allowed only as FLEXIBLE sets the flag false.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    updateAvailable = true;
                    // The result arrives asynchronously, after checkUpdates() has returned
                    notification("New Version Is Available On Play Store", 111);
                } else {
                    updateAvailable = false;
                }
            }
        });
        return updateAvailable;

    }


    /**
     * Fetches a fixed version.php address and compares the whole trimmed body with the stored
     * version, without splitting off an ad part. A difference posts notice 111.
     */
    private void loadAdv() {

        final Thread thread = new Thread() {
            public void run() {
                Looper.prepare(); // Prepare a message queue for this thread
                HttpURLConnection conn = null;
                try {

                    URL url = new URL("https://updates.example/version.php");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(true);
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    StringBuffer buffer = new StringBuffer();
                    while ((line = bufferedReader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    if (!db.getVersion().trim().equalsIgnoreCase(buffer.toString().trim()) &&
                            !buffer.toString().equalsIgnoreCase("null")) {
                        notification("New Version is available please update", 111);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                Looper.myLooper().quitSafely(); // the loop below ends once it has run what is queued
                Looper.loop(); //Loop in the message queue
            }
        };
        thread.start();
    }

    private void loadNews() {
        // Resets the shared counters on the calling thread. The worker started below then sets
        // them from the server's answer.
        newCount = 0;
        hasNews = false;
        id = 0;
        final Thread thread = new Thread() {
            public void run() {
                Looper.prepare(); // Prepare a message queue for this thread
                HttpURLConnection conn = null;
                JSONObject responseObj=null;
                try {
                    // With no database, the query asks for id=null and lets the server decide what
                    // to return.
                    String idStr = "null";
                    if (db.checkDataBase()) idStr = db.getIdString();
                    URL url = new URL(contentServer() + "index.php?id=" + idStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(true);

                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    StringBuffer buffer = new StringBuffer();
                    while ((line = bufferedReader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    // Bodies under 10 characters, counting the newline added per line, count as no
                    // news.
                    if (buffer.length() < 10) {
                        newCount = 0;
                        hasNews = false;

                    }
                    String response=buffer.toString();
                    if (!response.equalsIgnoreCase("null") && response.length()>=10) {
                        JSONArray jsonArray = new JSONArray(response);
                        // Leaves id at the id of the array's last row. A row whose id is not an
                        // integer throws and ends this run without storing anything.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = new JSONObject(jsonArray.get(i).toString());
                            id = Integer.parseInt(row.getString("id"));
                            hasNews = true;
                        }

                            // hasNews is recomputed here from the raw text, replacing the
                            // value set in the loop.
                            if (response.length() > 15 && response.contains("{")&&response.contains("title")) {
                                hasNews = true;
                            } else {
                                hasNews = false;
                            }


                        // Example: with a stored id of 40 and rows 41 and 42, id is 42, which is
                        // greater than 40, so both rows are stored and newCount becomes 2. If the
                        // last row's id is not larger than the stored id, nothing is stored, even
                        // when earlier rows are newer.
                        if (id > Integer.parseInt(db.getIdString())) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                responseObj = new JSONObject(jsonArray.get(i).toString());
                                db.updateNews(Integer.parseInt(responseObj.getString("id")),
                                        responseObj.getString("title"),
                                        responseObj.getString("txt"),
                                        responseObj.getString("url"),
                                        responseObj.getString("date")
                                );
                                newCount++;
                                id = Integer.parseInt(responseObj.getString("id"));
                            }
                            // A single new row gives its title as the notice text and its id as
                            // the notice id. Several rows share the fixed id 1234, so each such
                            // batch replaces the previous batch notice.
                            if (newCount == 1) {
                                notification(responseObj.getString("title"),id);
                            } else if (newCount > 1) {
                                id = 1234;
                                notification("New news  ",id);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                Looper.myLooper().quitSafely(); // the loop below ends once it has run what is queued
                Looper.loop(); //Loop in the message queue
            }
        };
        thread.start();
    }


    /**
     * Runs on the Timer thread. Sending the message moves loadVersion onto the main thread, which
     * then starts its own worker.
     */
    private class mainTaskVersion extends TimerTask {
        public void run() {
            versionHandler.sendEmptyMessage(0);
        }
    }

private class mainTaskNotify extends TimerTask {
public void run() {
if (firstRun) {
        notifyHandler.sendEmptyMessage(0);
firstRun = false;
        }
        }
        }

private class mainTask extends TimerTask {
public void run() {
        newsHandler.sendEmptyMessage(0);
        }
        }

/**
 * Posts a notice under the given id after clearing older ones. Callers run it on worker threads
 * and from the Play Core listener.
 */
public void notification(String text, int id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Check for Build version and Oreo and create new channel programatically
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
String channelId = "channel-id";
        String channelName = "Channel Name";
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);
        }

        // The builder names the same channel id as the channel created above. On Android O and
        // later, a notice is shown only if that channel exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel-id")
            .setSmallIcon(R.drawable.favicon)            // notification icon
            .setContentTitle(text )                // title for notification
            .setContentText("Click for details")        // message for notification
                .setVibrate(new long[]{100, 250})
                .setLights(Color.GREEN, 500, 5000)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(this,R.color.colorPrimary));
            // db.getIdString must parse as an int. Otherwise a NumberFormatException leaves this
            // method before notify; the worker threads' catch blocks absorb it.
            int lastId=Integer.parseInt(db.getIdString());
          notificationManager.cancel(123);
             // Clear notifications left for the last 20 news ids
             for(int i=lastId-20;i<lastId;i++){
                 notificationManager.cancel(i);

        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(new Intent(this, Main.class).putExtra("frag", 3));
        // Request code 0 with FLAG_UPDATE_CURRENT means every notice shares one PendingIntent,
        // whose extras are updated in place.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);


        notificationManager.notify(id, notificationBuilder.build());
        }
        }

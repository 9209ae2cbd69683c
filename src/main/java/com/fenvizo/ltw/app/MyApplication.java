/*
 * Starts the map SDK, the chat helper and the image loader in onCreate, and records each created
 * activity on a shared static stack so that finishAllActivity and AppExit can close them together.
 * One string is kept under "handPwd" in the private "settingPwd" preferences, with static get,
 * set, clear and empty-check helpers and an instance compare method. saveObject and readObject
 * serialize one object per file in the app's private files directory. showShare opens a share
 * dialog whose content changes with the target platform.
 */
package com.fenvizo.ltw.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.baidu.mapapi.SDKInitializer;
import com.fenvizo.ltw.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Stack;

import tools.RegexUtils;

public class MyApplication extends MultiDexApplication {

    public static Context applicationContext;
    private static MyApplication instance;
    // login user name
    public final String PREF_USERNAME = "username";
    public static String currentUserNick = "";
    /**
     * Activities are added when created and removed when destroyed, so the stack holds those not
     * yet destroyed; it stays null until onCreate runs.
     */
    private static Stack<Activity> activityStack;
    /**
     * Set at the start of onCreate; getInstance and getVersionCode return or use it.
     */
    private static MyApplication mInstance;

    /**
     * Returns the object stored by onCreate, so callers get the running application only once
     * onCreate has started.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance=this;
        SDKInitializer.initialize(mInstance);
        DemoHelper.getInstance().init(mInstance);
        initImageLoader(mInstance);
        // 记录打开的Activity，供finishAllActivity结束
        activityStack = new Stack<Activity>();
        // The callback writes to activityStack, so the stack is created before registering; only
        // creation and destruction are tracked.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Three loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), with a weak memory cache that
     * keeps one size per image. LIFO order loads the most recently requested images first, and an
     * unlimited disc cache of MD5-named files sits under the app's own cache directory. This must
     * run before ImageLoader displays anything.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "wyyg/Cache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .writeDebugLogs() // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The value tested is the empty default from getPassword when nothing has been saved.
     */
    public static boolean isPasswordEmpty(Context mcontext) {
        return RegexUtils.isEmpty(getPassword(mcontext));
    }

    /**
     * Matches only when RegexUtils.isNotEmpty accepts pwdMD5 and it equals the stored string
     * exactly.
     */
    public boolean verifyPassword(Context mcontext, String pwdMD5) {
        return RegexUtils.isNotEmpty(pwdMD5) && pwdMD5.equals(getPassword(mcontext)) ? true : false;
    }

    /**
     * 保存密码
     *
     * @param mcontext
     * @param handPwd
     */
    public static void setPassWord(Context mcontext, String handPwd) {
        SharedPreferences settings = mcontext.getSharedPreferences("settingPwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("handPwd", handPwd);
        // commit writes synchronously, so a getPassword right after sees the new value.
        editor.commit();
    }



    /**
     * 获取保存的密码
     *
     * @param mcontext
     * @return
     */
    public static String getPassword(Context mcontext) {

        SharedPreferences settings = mcontext.getSharedPreferences("settingPwd", Context.MODE_PRIVATE);
        return settings.getString("handPwd", "");
    }

    /**
     * 清楚密码
     *
     * @param mcontext
     */
    public static void clearPwd(Context mcontext) {
        SharedPreferences settings = mcontext.getSharedPreferences("settingPwd", Context.MODE_PRIVATE);
        // Removes every key in "settingPwd", not only "handPwd".
        settings.edit().clear().commit();
    }

    /**
     * Returns false when opening fails, or when ser or anything it references is not Serializable,
     * because writeObject throws. Each close has its own guard, so a null or failing stream does
     * not skip the other close.
     */
    public boolean saveObject(Object ser, String file)
    {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when the file is absent or when reading or deserializing fails; otherwise the
     * caller must cast the object that saveObject wrote.
     */
    public Object readObject(String file){
        if (!isExistDataCache(file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ois.close();
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * getFileStreamPath resolves names in the same private directory that openFileOutput writes
     * to.
     */
    private boolean isExistDataCache(String cachefile)
    {
        boolean exist = false;
        File data = getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs before onCreate, so classes in secondary dex files are loadable
        // when onCreate starts the SDKs.
        super.attachBaseContext(base);
        //内部调用第三方框架
        MultiDex.install(this);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // finish only requests destruction, and onActivityDestroyed removes entries later.
        // Clearing here empties the stack at once, and those later remove calls find nothing.
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出程序
     *
     * @param context
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // This call needs the KILL_BACKGROUND_PROCESSES permission. If it throws, the catch
            // skips System.exit, and the only effect left is that the activities have been
            // finished.
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public static int getVersionCode() {
        int versionCode=0;
        try {
            // The version code stays 0 if the package lookup fails; mInstance must already be set
            // by onCreate.
            PackageInfo pi = mInstance.getPackageManager().getPackageInfo(mInstance.getPackageName(), 0);
            versionCode=pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void showShare(final Context context, final String title, final String titleTXT, final String photoUrl, final String url) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //根据不同的平台设置分享内容
                if ("Wechat".equals(platform.getName())) {

                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setText(titleTXT);
                    paramsToShare.setTitle(context.getString(R.string.app_name));
                    paramsToShare.setImageUrl(photoUrl);
                    paramsToShare.setUrl(url);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setText(titleTXT);
                    paramsToShare.setTitle(title);
                    paramsToShare.setImageUrl(photoUrl);
                    paramsToShare.setUrl(url);

                }
                // QQ Zone links through titleUrl and siteUrl rather than url, and names the site
                // after the app.
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setText(titleTXT);
                    paramsToShare.setTitle(context.getString(R.string.app_name));
                    paramsToShare.setImageUrl(photoUrl);
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setSite(context.getString(R.string.app_name));
                    paramsToShare.setSiteUrl(url);
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setText(titleTXT);
                    paramsToShare.setTitle(context.getString(R.string.app_name));
                    paramsToShare.setImageUrl(photoUrl);
                    paramsToShare.setTitleUrl(url);

                }
                // Text messages get url followed directly by title with no separator, so url "a"
                // and title "b" give "ab".
                if ("ShortMessage".equals(platform.getName())) {
                    paramsToShare.setText("" + url + title);

                }
            }

        });
        oks.show(context);

    }
}

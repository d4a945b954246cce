/*
 * Finds which of a fixed list of messaging app packages are installed and returns them as AppInfo
 * objects. scanInstalled starts a background thread that checks each package in array order and
 * builds an AppInfo for each one present. It then posts the finished list to the handler, so the
 * callback runs on the thread that created the scanner. Each call starts its own thread and ends
 * by posting one callback with the list, which is empty when nothing matches.
 */
package com.dalnetro.messenger.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.dalnetro.messenger.model.AppInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Scans for the installed apps among messengers and other messaging apps
 * <p>
 * usage: {@code new AppScanner().scanInstalled(context, callback);}
 */
public class AppScanner implements AppsLoader {
    /**
     * The packages checked, in this order. The result list keeps this order for the packages
     * found, and entries that are not installed are skipped.
     */
    private static final String[] messengerPackages = new String[]{
            /* 1  */  "om.google.android.apps.fireball",
            /* 2  */  "im.allo",
            /* 3  */  "com.google.android.apps.tachyon",
            /* 4  */  "om.glidetalk.glideapp",
            /* 5  */  "com.android.mms",
            /* 6  */  "com.android.email",
             /* 7 */  "com.android.sms",
            /* 8  */  "com.sec.chaton",
            /* 9  */  "com.google.android.gm",
            /* 10 */  "com.jb.gosms",
            /* 11 */  "com.jb.gosms.aemoji",
            /* 12 */  "com.jb.gosmspro.theme.go",
            /* 13 */  "com.jb.gosms.plugin.gochat",
            /* 14 */  "com.google.android.talk",
            /* 15 */  "com.facebook.katana",
            /* 16 */  "com.facebook.orca",
            /* 17 */  "com.google.android.apps.messaging",
            /* 18 */  "com.whatsapp",
            /* 19 */  "com.aleskovacic.messenger",
            /* 20 */  "org.telegram.messenger",
            /* 21 */  "com.snapchat.android",
            /* 22 */  "com.woow.talk",
            /* 23 */  "com.bsb.hike",
            /* 24 */  "com.imo.android.imoim",
            /* 25 */  "com.kakao.talk",
            /* 26 */  "jp.naver.line.android",
            /* 27 */  "com.yahoo.mobile.client.android.im",
            /* 28 */  "com.nimbuzz",
            /* 29 */  "kik.android",
            /* 30 */  "com.instanza.baba",
            /* 31 */  "com.sgiggle.production",
            /* 32 */  "com.icq.mobile.client",
            /* 33 */  "ru.mail",
            /* 34 */  "org.telegram.messenger.erick",
            /* 35 */  "com.bbm",
            /* 36 */  "com.skype.raider",
            /* 37 */  "com.viber.voip",
            /* 38 */  "com.tencent.mm",
            /* 39 */  "com.igg.android.linkmessenger",
            /* 40 */  "com.calea.echo",
            /* 41 */  "org.thoughtcrime.securesms",
            /* 42 */  "com.truecaller.messenger",
            /* 43 */  "ironroad.vms",
            /* 44 */  "org.telegram.plus",
            /* 45 */  "com.xiaomi.channel",
            /* 46 */  "org.kontalk",
            /* 47 */  "com.gmessenger.gmessenger",
            /* 48 */  "com.invi.android",
            /* 49 */  "org.getgemsmessenger.app",
            /* 50 */  "com.halici.pyramid",
            /* 51 */  "com.smartvia.match_chn",
            /* 52 */  "ms.blabber.messenger",
            /* 53 */  "de.shapeservices.impluslite",
            /* 54 */  "com.clipdis.clipdisformessenger",
            /* 55 */  "com.vapc.squre",
            /* 56 */  "com.upwork.android",
            /* 57 */  "dev.de.dpag.simsme",
            /* 58 */  "com.path.paperboy",
            /* 59 */  "im.fsn.messenger",
            /* 60 */  "com.ansa.messenger",
            /* 61 */  "com.reelmessenger",
            /* 62 */  "com.turkcell.bip",
            /* 63 */  "kr.co.tictocplus",
            /* 64 */  "com.learnanything.classmessenger",
            /* 65 */  "com.keechat.client",
            /* 66 */  "com.appredeem.smugchat",
            /* 67 */  "ch.threema.app",
            /* 68 */  "com.invi.messenger",
            /* 69 */  "com.viettel.mocha.app",
            /* 70 */  "com.vipole.client",
            /* 71 */  "com.zohib.android",
            /* 72 */  "org.apache.android.xmpp",
            /* 73 */  "com.me.xapp.product.xface",
            /* 74 */  "com.hipchat",
            /* 75 */  "com.getflow.messengeree",
            /* 76 */  "com.fourtalk.im",
            /* 77 */  "com.abewy.android.apps.klyph.messenger",
            /* 78 */  "com.liquable.nemo",
            /* 79 */  "sg.bigo",
            /* 80 */  "lifeisbetteron.com",
            /* 81 */  "com.jott.android.jottmessenger",
            /* 82 */  "com.unearby.sayhi",
            /* 83 */  "com.myyearbook.m",
            /* 84 */  "com.jnj.mocospace.android",
            /* 85 */  "net.lovoo.android",
            /* 86 */  "com.badoo.mobile",
            /* 87 */  "com.voyager.babble",
            /* 88 */  "im.dasher",
            /* 89 */  "com.gowiper.android",
            /* 90 */  "com.moez.QKSMS",
            /* 91 */  "com.hejjo.app",
            /* 92 */  "com.omtech.uandme",
            /* 93 */  "com.cyberlink.U",
            /* 94 */  "ru.st1ng.vk",
            /* 95 */  "com.chikka.gero",
            /* 96 */  "com.textmeinc.textme",
            /* 97 */  "free.text.sms",
            /* 98 */  "com.mplusapp",
            /* 99 */  "com.palringo.android",
            /* 100 */ "co.inbox.messenger",
            /* 101 */ "com.glidetalk.glideapp",
            /* 102 */ "com.rounds.android",
            /* 103 */ "com.catfiz",
            /* 104 */ "air.com.bilye.b_messenger_lite",
            /* 105 */ "com.voxofon",
            /* 106 */ "com.oovoo",
            /* 107 */ "com.tuenti.messenger",
            /* 108 */ "com.litebig.messenger",
            /* 109 */ "mic.messenger.im",
            /* 110 */ "com.rokoroku.lolmessengerv2",
            /* 111 */ "com.azarlive.android",
            /* 112 */ "com.beetalk",
            /* 113 */ "com.minus.android",
            /* 114 */ "com.chopchat.mobile",
            /* 115 */ "com.tencent.mobileqqi",
            /* 116 */ "com.alibaba.android.rimet",
            /* 117 */ "com.hellochat.android",
            /* 118 */ "com.tencent.tim"
    };

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * AppScanner. On a thread that has no looper, this constructor throws.
     */
    private Handler handler = new Handler();

    /**
     * Checks if the package is installed
     *
     * @param context current context
     * @param pkg     verifiable package name
     * @return if the package is installed
     */
    private static boolean isInstalled(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException for an absent package. The exception is
        // printed and the method answers false, so each missing package in the list logs a stack
        // trace on every scan.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Scans for the messaging apps installed on the device
     *
     * @param context  current context
     * @param callback callback that receives the found apps through the handler
     */
    public void scanInstalled(final Context context, final AppsCallback callback) {
        // Only a weak reference reaches the worker thread, so the scan does not keep the caller's
        // context reachable. It refers to the application context, which lives as long as the
        // process, so it is never cleared while the scan runs.
        final WeakReference<Context> weakRef = new WeakReference<>(context.getApplicationContext());
        // A plain thread with no cancellation. It runs to completion even if the caller goes away,
        // and two calls scan in parallel with separate result lists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled only by this worker thread, then handed over once inside the posted
                // Runnable and not touched again here.
                final LinkedList<AppInfo> apps = new LinkedList<>();
                for (String pkg : messengerPackages) {
                    // Presence is checked first and forPackage then queries the same package
                    // again. Each installed package therefore costs two PackageManager lookups,
                    // and its AppInfo starts at zero clicks.
                    if (isInstalled(weakRef.get(), pkg)) {
                        apps.add(AppInfo.forPackage(weakRef.get(), pkg));
                    }
                }

                // Posting moves the callback onto the handler's thread, so a callback that touches
                // views runs on the main thread when the scanner was made there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback receives this same LinkedList in messengerPackages order.
                        // For example, if only the 18th and 20th entries are installed, the list
                        // holds those two, in that order.
                        callback.onAppsLoaded(apps);
                    }
                });
            }
        }).start();
    }
}

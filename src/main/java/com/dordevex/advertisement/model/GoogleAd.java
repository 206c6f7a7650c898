/*
 * Combines three interstitial adapters behind one InterstitialAdapter and, on each show call,
 * hands the request to whichever reports the most revenue (or, for rewarded ads, the highest floor
 * or revenue). Container, initialize and hide calls fan out to every network, and the readiness
 * checks return true as soon as any network is ready. The constructor also registers three
 * adapters with the shared session controller's provider list, two of which never join the local
 * selection list. Its own revenue, CPM and floor report 0, and its load methods do nothing.
 */
package com.dordevex.advertisement.model;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import shared.util.app.ads.AdHelper;

import app.session.ActivityCloser;
import app.session.SessionManager;
import app.session.VersionCheck;
import ads.listener.AdListener;
import ads.interstitial.InterstitialAdapter;
import ads.interstitial.IronSourceAdAdapter;
import ads.interstitial.MaxAdManager;
import ads.interstitial.MintegralInterstitialAdapter;
import ads.interstitial.NativeAdController;
import ads.interstitial.SpotInterstitialAdapter;
import i.f.analytics.AnalyticsReporter;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class GoogleAd extends InterstitialAdapter {
    public static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Counts doShow calls; the pre-incremented value is the second argument of each analytics
     * report, so the first report sends "1".
     */
    public int loadCount = 0;
    /**
     * Counts showRewarded calls, reported the same way as loadCount.
     */
    public int showCount = 0;
    /**
     * Order matters: index 0 is the starting candidate and keeps ties, and the selection loops
     * read indices 1 and 2 by number, so the list must hold at least three adapters.
     */
    public List<InterstitialAdapter> networks = new ArrayList<>(3);
    public MaxAdManager primaryAd;
    public IronSourceAdAdapter secondaryAd;
    public NativeAdController tertiaryAd;
    /**
     * Shared controller from the SessionManager singleton; the constructor casts it to
     * ActivityCloser, so any other runtime type throws ClassCastException there.
     */
    public AdListener adManager;

    public GoogleAd(Activity activity) {
        super(activity);
        primaryAd = new MaxAdManager(activity);
        secondaryAd = new IronSourceAdAdapter(activity);
        tertiaryAd = new NativeAdController(activity);

        networks.add(primaryAd);
        networks.add(secondaryAd);
        networks.add(tertiaryAd);

        // The Mintegral and spot adapters go only to the controller's providers, so the revenue
        // selection in this class never considers them.
        MintegralInterstitialAdapter mintegral = new MintegralInterstitialAdapter(activity);
        adManager = SessionManager.Holder.INSTANCE.controller;
        ((ActivityCloser) adManager).providers.add(mintegral);

        ((ActivityCloser) adManager).providers.add(tertiaryAd);

        SpotInterstitialAdapter spotAd = new SpotInterstitialAdapter(activity);
        ((ActivityCloser) adManager).providers.add(spotAd);
    }


    @Override
    public void setContainer(RelativeLayout container) {
        // Every network gets the same layout, so each draws into one shared container.
        this.container = container;
        for (InterstitialAdapter adapter : networks) {
            adapter.setContainer(this.container);
        }
    }

    @Override
    public void showAd(boolean atTop) {
        // On devices where the version check fails, no banner is shown or hidden.
        if (!VersionCheck.isApiAtLeastO) {
            return;
        }
        double primaryVal = primaryAd.bottomBannerRevenue;
        double secondaryVal = secondaryAd.bannerRevenue;
        // Ties go to the primary network: with 0.5 against 0.5 it shows the primary banner and
        // hides the secondary's.
        if (primaryVal >= secondaryVal) {
            AdHelper.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryVal + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryVal);
            primaryAd.showAd(atTop);
            secondaryAd.hideBanners();
        } else {
            AdHelper.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryVal + StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryVal);
            secondaryAd.showAd(atTop);
            primaryAd.hideBanner(atTop);
        }
    }

    @Override
    public void doShow(boolean rewarded) {
        double maxInt = primaryAd.interstitialRevenue;
        double ironInt = secondaryAd.interstitialRevenue;
        double mintInt = tertiaryAd.getRevenue();
        AdHelper.logInfo(tag, String.format(Locale.getDefault(),
                StringDecoder.decode(new byte[]{}, new byte[]{})
                , maxInt, ironInt, mintInt));
        // Keeps the first maximum because the comparison is strict: revenues 0.2, 0.7, 0.7 select
        // index 1.
        InterstitialAdapter selectedNetwork = networks.get(0);
        for (int i = 1; i < 3; ++i) {
            double curVal = networks.get(i).getRevenue();
            if (selectedNetwork.getRevenue() < curVal) {
                selectedNetwork = networks.get(i);
            }
        }
        AdHelper.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedNetwork.getNetworkName());
        selectedNetwork.doShow(rewarded);
        AnalyticsReporter.InstanceHolder.INSTANCE.reportDesign(StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedNetwork.getNetworkName(), String.valueOf(++loadCount));
    }

    @Override
    public void showRewarded() {
        double maxInt = primaryAd.rewardedRevenue;
        double ironInt = secondaryAd.rewardedRevenue;
        // Throws NullPointerException if tertiaryAd is null; the third value in the log is fixed
        // at 0.0 instead of being read.
        Objects.requireNonNull(tertiaryAd);
        double mintInt = 0.0;
        AdHelper.logInfo(tag, String.format(Locale.getDefault(),
                StringDecoder.decode(new byte[]{}, new byte[]{})
                , maxInt, ironInt, mintInt));
        InterstitialAdapter selectedNetwork = networks.get(0);

        boolean useFloor;
        double highestVal;

        // we need to initialize the loop with some generic value to do comparison in loop
        // either the floor or the revenue, whichever is higher
        useFloor = selectedNetwork.getFloor() > selectedNetwork.getRevenue();

        if (useFloor)
            highestVal = selectedNetwork.getFloor();
        else
            highestVal = selectedNetwork.getRevenue();

        // Floor is checked before revenue for each network, so a higher revenue overrides a floor
        // win. Starting from 1.0, a network with floor 1.5 and revenue 2.0 ends on revenue 2.0
        // (useFloor false), but with revenue 1.2 it stays on floor 1.5.
        for (int i = 1; i < 3; ++i) {
            double curVal = networks.get(i).getFloor();
            if (highestVal < curVal) {
                selectedNetwork = networks.get(i);
                highestVal = curVal;
                useFloor = true;
            }

            curVal = networks.get(i).getRevenue();
            if (highestVal < curVal) {
                selectedNetwork = networks.get(i);
                highestVal = curVal;
                useFloor = false;
            }

        }
        AdHelper.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedNetwork.getNetworkName() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + useFloor + StringDecoder.decode(new byte[]{}, new byte[]{}) + highestVal);
        // A floor win goes to the network's showRewarded; a revenue win goes to
        // showIfStarted(true).
        if (useFloor) {
            selectedNetwork.showRewarded();
        } else {
            selectedNetwork.showIfStarted(true);
        }

        AnalyticsReporter.InstanceHolder.INSTANCE.reportDesign(StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedNetwork.getNetworkName(), String.valueOf(++showCount));
    }

    @Override
    public String getNetworkName() {
        // The same string also serves as the log tag.
        return tag;
    }

    @Override
    public void hideBanners() {
        for (InterstitialAdapter adapter : networks) {
            adapter.hideBanners();
        }
    }

    @Override
    public void initialize(Context context) {
        // Starts this wrapper before initializing each network in list order.
        start();
        for (InterstitialAdapter adapter : networks) {
            adapter.initialize(context);
        }
    }

    @Override
    public boolean isAdReady() {
        // Stops at the first ready network; with an empty list the result is false.
        for (InterstitialAdapter adapter : networks) {
            if (adapter.isAdReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canShow() {
        for (InterstitialAdapter adapter : networks) {
            if (adapter.canShow()) {
                return true;
            }
        }
        AdHelper.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    @Override
    public boolean isCached() {
        // Falls back to canShow when nothing is cached, so a false result logs twice: once inside
        // canShow and once here.
        for (InterstitialAdapter adapter : networks) {
            if (adapter.isCached()) {
                return true;
            }
        }
        if (canShow()) {
            return true;
        }
        AdHelper.logInfo(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    @Override
    public void layoutAd(FrameLayout container, int mode, int gravity) {

    }

    @Override
    public double getCpm() {
        // This wrapper's CPM, revenue and floor all report zero.
        return 0;
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public double getFloor() {
        return 0;
    }

    @Override
    public void closeNative() {

    }

    @Override
    public boolean loadConfig(RelativeLayout container) {
        // Reports success for config, interstitial and rewarded setup without doing any work;
        // native setup and every format query report false.
        return true;
    }

    @Override
    public boolean initInterstitial() {
        return true;
    }

    @Override
    public boolean initNative() {
        return false;
    }


    @Override
    public boolean initRewarded() {
        return true;
    }

    @Override
    public boolean supportsFormat(int format) {
        return false;
    }

    @Override
    public void loadSpots() {

    }

    @Override
    public void loadInterstitial() {

    }

    @Override
    public void loadNative() {

    }

    @Override
    public void loadRewarded() {

    }
}

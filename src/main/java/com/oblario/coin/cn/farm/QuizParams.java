package com.oblario.coin.cn.farm;

import android.content.Context;

import app.helper.DeviceInfo;
import app.quiz.QuizManager;

import com.tormerio.app.framework.HSApplication;

import java.util.Locale;

import lib.core.util.ChannelUtils;

/**
 * What the main screen hands the quiz module at init: the values its ad placements are activated with.
 */
public class QuizParams implements QuizManager.QuizInitParams {

    private final Context context = HSApplication.getContext();

    @Override
    public String getAppKey() {
        return context.getPackageName();
    }

    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(context);
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.getDeviceIdentifier();
    }

    @Override
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

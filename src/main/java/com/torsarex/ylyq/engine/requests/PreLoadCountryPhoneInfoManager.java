/*
 * Downloads the country phone list, parses it on a background thread, stores each entry with a
 * sort letter, then reports to the caller. preLoadCountryPhoneNum posts the request with this
 * object as the HTTP callback. httpSuccess hands the body to dealCountryPhoneData, which does its
 * work on the single-thread executor, while httpFailure reports failure at once. The callback
 * field is shared state: each call replaces it, so the latest caller receives whatever response
 * arrives next.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnPreLoadCountryPhoneCallback;
import com.torsarex.ylyq.view.sortlistview.CharacterParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreLoadCountryPhoneInfoManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
    private OnPreLoadCountryPhoneCallback mOnPreLoadCountryPhoneCallback;
    private CharacterParser characterParser = CharacterParser.getInstance();
    /**
     * One worker thread, so responses are parsed and saved one after another and never in
     * parallel; the success and parse-failure reports come from this thread, not from the one that
     * delivered the response.
     */
    private final ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();

    public void preLoadCountryPhoneNum(Context context, OnPreLoadCountryPhoneCallback mOnPreLoadCountryPhoneCallback) {
        this.mOnPreLoadCountryPhoneCallback = mOnPreLoadCountryPhoneCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        mHttpUtils.postData(NetConfig.URL_COUNTRY_PHONE, null, this);
    }

    /**
     * Parsing and the saves run off the calling thread; this method returns as soon as the task is
     * queued.
     */
    private void dealCountryPhoneData(final String resultData){
        singleThreadExecutorc.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CountryPhoneInfo infos = gson.fromJson(resultData, CountryPhoneInfo.class);
                    // A null parse result or a null data list saves nothing but still reports
                    // success, passing infos as parsed, which may be null.
                    if(infos != null && infos.data != null){
                        for (CountryPhoneInfo info : infos.data){
                            // Each entry gets its sort letter from its Chinese name before it is
                            // saved, so stored entries can be grouped by letter.
                            info.setSortLetters(sorterPinyin(info.getChina_name()));
                            info.save();
                        }
                    }
                    if(mOnPreLoadCountryPhoneCallback != null){
                        mOnPreLoadCountryPhoneCallback.loadCountryInfoSuccess(infos);
                    }
                }catch (Exception e){
                    // Any exception while parsing, deriving letters or saving ends here and is
                    // reported as failure; entries saved before the exception stay saved.
                    e.printStackTrace();
                    if(mOnPreLoadCountryPhoneCallback != null){
                        mOnPreLoadCountryPhoneCallback.loadCountryInfoFail();
                    }
                }
            }
        });
    }

    @Override
    public void httpSuccess(HttpResult result) {
        dealCountryPhoneData(result.data);
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        if(mOnPreLoadCountryPhoneCallback != null){
            mOnPreLoadCountryPhoneCallback.loadCountryInfoFail();
        }
    }

    /**
     * Takes the first character of the converted name and upper-cases it. A–Z yields that letter
     * and anything else yields "#". Example: if getSelling returns "meiguo" the result is "M", and
     * a result starting with a digit gives "#". An empty conversion makes substring throw
     * StringIndexOutOfBoundsException, which reaches the catch in dealCountryPhoneData and is
     * reported as failure.
     */
    private String sorterPinyin(String chinaName) {
        // 汉字转换成拼音
        String pinyin = characterParser.getSelling(chinaName);
        String sortString = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        } else {
            return "#";
        }
    }
}

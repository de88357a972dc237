/*
 * Glide module that sets app-wide defaults: decoding prefers 32-bit ARGB_8888, and URL loads go
 * through an OkHttp client instead of the default connection. Glide applies these only when the
 * module is declared in the manifest.
 */
package com.tencent.tmgp.omawc.common.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 全局的Glide 需要注册的全局Glide的AndroidManifest文件中
 */
public class GlobalGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 统一全部使用32位图片展示
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

        // 使用okHttp代替UrlConnection
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect and read each time out after 20 seconds. This one client serves every GlideUrl
        // load registered below.
        okHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

    }

}

// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): MD5 of the URL plus its extension.
package com.danikula.videocache.file;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;

public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String name = ProxyCacheUtils.computeMD5(url);
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        String ext = dot != -1 && dot > slash && dot + 2 + 4 > url.length() ? url.substring(dot + 1) : "";
        return TextUtils.isEmpty(ext) ? name : name + "." + ext;
    }
}

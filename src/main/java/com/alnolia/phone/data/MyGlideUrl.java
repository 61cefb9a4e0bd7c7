/*
 * Glide URL whose cache key drops an auth_key query, so one image fetched under changing keys maps
 * to one cache entry.
 */
package com.alnolia.phone.data;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public class MyGlideUrl extends GlideUrl {
    private String myUrl;
    /**
     * Instantiates a new Glide url.
     *
     * @param url the url to load
     */
    public MyGlideUrl(String url) {
        super(url);
        myUrl=url;
    }

    @Override
    public String getCacheKey() {
      if (!TextUtils.isEmpty(myUrl)){
          // Matches only a ?auth_key= that opens the query, so p.jpg?auth_key=x is keyed as p.jpg.
          int index=myUrl.indexOf("?auth_key=");
          if (index!=-1){
             return   myUrl.substring(0,index);
          }
      }

        return super.getCacheKey();
    }
}

/*
 * Glide app module hook; registerComponents adds nothing, so Glide keeps its default registry.
 */
package com.melletix.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import com.bumptech.glide.module.AppGlideModule;

public class VerseAppGlideModule extends AppGlideModule {


  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {

  }

}

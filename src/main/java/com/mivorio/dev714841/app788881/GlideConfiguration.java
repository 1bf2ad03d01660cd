package com.mivorio.dev714841.app788881;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  @Override public final void a(GlideBuilder builder) {
    // Decodes images in full 32-bit colour instead of the lower-memory default.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}

package app.ad;

import com.bumptech.glide.request.RequestOptions;

public class ImageOptions extends RequestOptions {
}

/*
 * Applies the result of one image load to a NetworkImageView. An error sets the resource id from
 * NetworkImageView.access$000 only if it is nonzero. A response that comes back immediately during
 * a layout pass is posted to the view rather than applied. Otherwise the bitmap is set, or, when
 * it is null, the nonzero id from access$100.
 */
package com.android.volley.toolbox;

import com.android.volley.VolleyError;

class NetworkImageViewImageListener
  implements ImageLoader.ImageListener
{
  final NetworkImageView imageView;
  final boolean isInLayoutPass;

  NetworkImageViewImageListener(NetworkImageView imageView, boolean isInLayoutPass)
  {
    this.imageView = imageView;
    this.isInLayoutPass = isInLayoutPass;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    if (NetworkImageView.access$000(this.imageView) != 0)
      this.imageView.setImageResource(NetworkImageView.access$000(this.imageView));
  }

  @Override
  public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
  {
    if ((isImmediate) && (this.isInLayoutPass))
    {
      // Apply the response later instead of during the layout pass
      this.imageView.post(new NetworkImageViewDeferredResponse(this, response));
      return;
    }
    if (response.getBitmap() != null)
    {
      this.imageView.setImageBitmap(response.getBitmap());
      return;
    }
    // Reached only when the response was applied directly and carries no bitmap.
    if (NetworkImageView.access$100(this.imageView) != 0)
      this.imageView.setImageResource(NetworkImageView.access$100(this.imageView));
  }
}

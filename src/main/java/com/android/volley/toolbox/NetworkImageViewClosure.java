package com.android.volley.toolbox;

import com.android.volley.VolleyError;

class NetworkImageViewClosure
  implements ImageLoader.ImageListener
{
  final NetworkImageView imageView;
  final boolean isInLayoutPass;

  NetworkImageViewClosure(NetworkImageView paramNetworkImageView, boolean paramBoolean)
  {
    this.imageView = paramNetworkImageView;
    this.isInLayoutPass = paramBoolean;
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    if (NetworkImageView.access$000(this.imageView) != 0)
      this.imageView.setImageResource(NetworkImageView.access$000(this.imageView));
  }

  @Override
  public void onResponse(ImageLoader.ImageContainer paramImageContainer, boolean paramBoolean)
  {
    if ((paramBoolean) && (this.isInLayoutPass))
    {
      // Apply the response later instead of during the layout pass
      this.imageView.post(new NetworkImageViewClosure1x1(this, paramImageContainer));
      return;
    }
    if (paramImageContainer.getBitmap() != null)
    {
      this.imageView.setImageBitmap(paramImageContainer.getBitmap());
      return;
    }
    if (NetworkImageView.access$100(this.imageView) != 0)
      this.imageView.setImageResource(NetworkImageView.access$100(this.imageView));
  }
}

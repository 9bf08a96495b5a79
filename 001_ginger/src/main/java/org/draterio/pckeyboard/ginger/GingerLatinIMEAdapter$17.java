/*
 * Result listener for a web dialog service request that keeps the adapter and a URL. On failure it
 * opens that URL through Utils.openWebUrl with the adapter's context; on success it does nothing.
 */
package org.draterio.pckeyboard.ginger;

import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.webdialog.WebDialogServiceConnector;

class GingerLatinIMEAdapter$17 implements WebDialogServiceConnector.RemoteServiceResultListener
{
  final GingerLatinIMEAdapter adapter;
  final String url;

  GingerLatinIMEAdapter$17(final GingerLatinIMEAdapter adapter, final String url)
  {
    this.adapter = adapter;
    this.url =  url;
  }

  @Override
  public void onFailure(String aErrorMessage)
  {
    Utils.openWebUrl(adapter.getContext(), url);
  }

  @Override
  public void onSuccess(Object aResponse)
  {
  }
}

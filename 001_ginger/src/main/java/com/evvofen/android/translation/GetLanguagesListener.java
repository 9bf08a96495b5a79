/*
 * Callback reporting either the fetched translation languages list or the failure that stopped it.
 */
package com.evvofen.android.translation;

import java.util.List;

public interface GetLanguagesListener {

	public void onGetLanguagesSuccess(List<Language> aLanguagesForTranslation);
	
	public void onGetLanguagesError(Throwable aTr);

}

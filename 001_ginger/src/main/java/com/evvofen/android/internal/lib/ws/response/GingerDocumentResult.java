/*
 * Type for the nested document result; it declares no fields, so Gson binds nothing into it.
 */
package com.evvofen.android.internal.lib.ws.response;

class GingerDocumentResult {

}

/*
 * Declares an empty public class with no declared members.
 */
package com.talrevan.engagement;

public class NetworkGcmRequest {
}

/*
 * Callbacks from ChineseCandidateView: a picked candidate's text, a request to switch to English,
 * matrix opening and closing, and a change in scrollability.
 */
package org.draterio.pckeyboard.ginger;

public interface ChineseCandidateViewListener
{
  void onCandidateSelected(String aCandidate);

  void onSwitchToEN();

  void onExtendedCandidateOpened();

  void onExtendedCandidateClosed();

  void canScrollStateChanged();
}

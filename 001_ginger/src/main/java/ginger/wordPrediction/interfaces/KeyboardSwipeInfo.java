/*
 * Immutable record of one swipe gesture: the path string, the timing of each letter, and the
 * positions of the first and last letters as percentages. toString joins them into one
 * semicolon-separated line.
 */
package ginger.wordPrediction.interfaces;

import java.util.Arrays;

public class KeyboardSwipeInfo {
    private final String _path;
    private final double _firstLetterXPercent;
    private final double _firstLetterYPercent;
    private final double _lastLetterXPercent;
    private final double _lastLetterYPercent;
    private final double[] _timingPerLetter;

    public KeyboardSwipeInfo(String path, double[] timingPerLetter, double firstLetterXPercent, double firstLetterYPercent, double lastLetterXPercent, double lastLetterYPercent)
    {
        _path = path;
        // The array is stored and returned as given, so later changes to it show up in this
        // object.
        _timingPerLetter = timingPerLetter;
        _firstLetterXPercent = firstLetterXPercent;
        _firstLetterYPercent = firstLetterYPercent;
        _lastLetterXPercent = lastLetterXPercent;
        _lastLetterYPercent = lastLetterYPercent;
    }

    public double firstLetterXPercent() {
        return _firstLetterXPercent;
    }

    public double firstLetterYPercent() {
        return _firstLetterYPercent;
    }

    public double lastLetterXPercent() {
        return _lastLetterXPercent;
    }

    public double lastLetterYPercent() {
        return _lastLetterYPercent;
    }

    public String path() {
        return _path;
    }

    public double[] timingPerLetter() {
        return _timingPerLetter;
    }

    @Override
    public String toString()
    {
        String timings = Arrays.toString(timingPerLetter());
        // For example, Arrays.toString gives [0.1, 0.25], and removing the brackets and spaces
        // leaves 0.1,0.25, so path hello yields hello;0.1,0.25; followed by the four percentages
        // joined by commas. An empty array gives an empty middle field.
        timings = timings.substring(1, timings.length()-1).replace(" ", "");
        return path() + ";" + timings + ";" + firstLetterXPercent() + "," + firstLetterYPercent() + "," + lastLetterXPercent() + "," + lastLetterYPercent();
    }
}

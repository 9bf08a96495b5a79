// Stand-in for the colour picker library com.flask.colorpicker (served by no registry here): the
// listener the project's colour picker dialog hands the chosen colour to.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

package ginger.text;

public final class Markers {
}

package ginger.support;

import scala.dd;

public final class ElementAdder extends scala.e.g implements dd {
    private final ElementCollector outer;

    public ElementAdder(ElementCollector outer) {
        super();
        // A null outer is rejected at once rather than failing later on use.
        if(outer==null) {
            throw new NullPointerException();
        }
        this.outer = outer;
    }

    public final scala.collection.d.f appendTo(Object elem) {
        // Appends to the shared target and returns that buffer.
        return this.outer.target.d(elem);
    }

    @Override
    public final Object apply(Object v1) {
        return appendTo(v1);
    }
}

package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bg;
import scala.collection.c.bh;
import scala.collection.c.bz;
import scala.collection.c.ey;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.e.u;

public class Accents implements IAccents {
    private final bg accentToOriginal;
    private final bg originalToAccents;

    /**
     * Maps an unaccented char to the set of its accented forms, built by grouping accentToOriginal
     * on its values.
     */
    private bg originalToAccents() {
        return originalToAccents;
    }

    public bg accentToOriginal() {
        return accentToOriginal;
    }

    @Override
    public bz getAccents(char c) {
        return (bz)this.originalToAccents().d(u.a(c)).a(new EmptyAccentsSupplier(this));
    }

    @Override
    public boolean isEmpty() {
        return this.originalToAccents().isEmpty();
    }

    @Override
    public String removeAccents(String s) {
        return (String)(new ey(cc.a.a(s))).map(new AccentRemover(this), cc.a.e());
    }

    public Accents(ek charPairs) {
        // Each line is "original,accented"; lower and upper case pairs are both kept
        this.accentToOriginal = ((ig)((hd)((hd)charPairs.map(new AccentLineSplitter(this), el.a.c())).map(new AccentPairBuilder(this), el.a.c())).flatMap(new AccentPairExpander(this), el.a.c())).toMap(cc.a.f());
        this.originalToAccents = ((bg)this.accentToOriginal().groupBy(new AccentPairKeySelector(this)).map(new AccentGroupMapper(this), bh.a.a())).toMap(cc.a.f());
    }
}

package ginger.wordPrediction.tokenization;

import scala.collection.cp;
import scala.dd;
import scala.e.a_2;

/**
 * Supplies the precomputed URL ranges for concatenation after the email ranges.
 */
public final class AllUrlsSupplier extends a_2 implements dd {
    private final cp allUrls;

    public AllUrlsSupplier( EmailUrlFinder emailUrlFinder, cp allUrls ) {
        this.allUrls = allUrls;
    }

    @Override
    public final cp apply() { return allUrls; }
}

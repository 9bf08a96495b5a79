/*
 * Wraps an already built iterator of URL ranges as a no-argument function, so EmailUrlFinder.find
 * can pass it to Iterator ++, which takes its operand lazily.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class AllUrlsSupplier extends AbstractFunction0 implements Serializable {
    private final Iterator allUrls;

    public AllUrlsSupplier( EmailUrlFinder emailUrlFinder, Iterator allUrls ) {
        this.allUrls = allUrls;
    }

    @Override
    public final Iterator apply() { return allUrls; }
}

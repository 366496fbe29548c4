package uk.ac.shef.wit.simmetrics.similaritymetrics;

/**
 * Stand-in for SimMetrics 1.6.2's JaroWinkler, which no registry serves. It hands the work on to
 * org.simmetrics.metrics.JaroWinkler of simmetrics-core 4.1.1.
 */
public class JaroWinkler {

	private final org.simmetrics.metrics.JaroWinkler metric = new org.simmetrics.metrics.JaroWinkler();

	/** 1 for equal strings, 0 for strings with nothing in common. */
	public float getSimilarity(String first, String second) {
		return metric.compare(first, second);
	}
}

/*
 * Declares no members; LandmarkPageListener holds its page data through this type and casts it to
 * LandmarkPagerAdapter.
 */
package landmark.recognize;

public interface PageDataSource {
}

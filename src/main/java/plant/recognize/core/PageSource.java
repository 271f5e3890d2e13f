/*
 * Empty marker type for PageScaleListener's page source, which the listener casts to
 * PlantInfoPagerAdapter.
 */
package plant.recognize.core;

public interface PageSource {

}

/*
 * Holds the start opening, the exit opening in the other room, and the distance between them.
 */
package net.elrero.undermod;

class SearchResult {
   public Aperture path;
   public Aperture secondPath;
   public int distance;

   public SearchResult(Aperture path, Aperture secondPath, int distance) {
      this.path = path;
      this.secondPath = secondPath;
      this.distance = distance;
   }
}

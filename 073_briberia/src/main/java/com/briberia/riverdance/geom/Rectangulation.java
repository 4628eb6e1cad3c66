package com.briberia.riverdance.geom;

import com.briberia.commons.util.MicroTimer;
import com.briberia.commons.util.concurrent.CachedAsynchronousProblemResolver;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * Utility class to transform an area with any rectangular shapes into a list of rectangle.
 * If the area is not rectangulable, the Rectangulation class returns <code>null</code>
 * otherwize it returns a list of rectangle.
 */
public class Rectangulation {
  private static Logger log = Logger.getLogger(Rectangulation.class);
  private static Logger performanceLog = Logger.getLogger(Rectangulation.class.getName() + ".Performance");
  private static final int PATH_ITERATOR_COORDINATES_ARRAY_SIZE = 6;

  public static final int DEFAULT_MAX_POINT_COUNT = 80;
  public static final int DEFAULT_MAX_RECTANGLE_COUNT = 20;
  public static final int DEFAULT_MAX_SPLIT_DEEP = 5;

  public static final int MAX_RESULT_CACHE_SIZE = 100;

  /**
   * @return A future to the rectangulation of the complexArea
   * computed by background threads.
   */
  public static Future<List<Rectangle>> getRectangulationAsynchronously(Area complexArea) {
    // The area is wrapped so the cache can match equal shapes by content rather than by reference.
    return problemResolver.resolve(new AreaWithEqualsAndHashCode(complexArea));
  }

  /**
   * This method calls getRectangulation(Area, int, int, int) with:
   * <ul>
   * <li>maxPointCount = DEFAULT_MAX_POINT_COUNT</li>
   * <li>maxRectangleCount = DEFAULT_MAX_RECTANGLE_COUNT</li>
   * <li>maxSplitDeep = DEFAULT_MAX_SPLIT_DEEP</li>
   * </ul>.
   * 
   * @param complexArea The Area which must be transformed into a list of Rectangle.
   * 
   * @return A list of Rectangle that make up the complexArea.
   * <code>null</code> is returned when the area can't be rectangulated or when it is too complex.
   * 
   * @see #getRectangulation(Area, int, int, int)
   */
  public static List<Rectangle> getRectangulation(Area complexArea) {
    return getRectangulation(complexArea, DEFAULT_MAX_POINT_COUNT, DEFAULT_MAX_RECTANGLE_COUNT, DEFAULT_MAX_SPLIT_DEEP);                              
  }
  
  /**
   * This method really does the work of rectangulating the Area.
   * 
   * @param complexArea The Area which must be transformed into a list of Rectangle.
   * @param maxPointCount The maximum point count in the complexArea before aborting rectangulation.
   *        Since the treatment depends to the point count of the complexArea, this parameter
   *        must be used to prevent too much time consuming treatment to happen.
   * @param maxRectangleCount The maximum depth of recursive calls before aborting rectangulation.
   *        This parameter must be used to prevent too much time consuming treatment to happen.
   * @param maxSplitDeep The maximum depth of recursive call before aborting the split that
   *        should have make the complexArea more rectangulable.
   *        Since the split() method increases exponentialy the treatment time, it is preferable
   *        to be over protective about this parameter.
   *        Indeed is is better to have a null result for a too complex complexArea than
   *        a memory overflow because an exponential split algorithm.
   * 
   * @return A list of Rectangle that make up the complexArea.
   * <code>null</code> is returned when the area can't be rectangulated or when it is too complex.
   * 
   * @see #getRectangulation(Area)
   */
  public static List<Rectangle> getRectangulation(Area complexArea,
                                                  int maxPointCount, int maxRectangleCount, int maxSplitDeep) {
    List<Rectangle> rectangles;
    
    // Timing and building the area text happen only when performance debugging is on.
    if (performanceLog.isDebugEnabled()) {
      double startTime = MicroTimer.queryTimer();
      
      // Really do the work:
      rectangles = doGetRectangulation(complexArea, maxPointCount, maxRectangleCount, maxSplitDeep);
      
      double endTime = MicroTimer.queryTimer();
      
      performanceLog.debug("Rectangulation: time=" + (endTime - startTime)
          + ", Area=" + ShapeUtils.toString(complexArea)
          + ", Result=" + rectangles
          );
    } else {
      // Really do the work:
      rectangles = doGetRectangulation(complexArea, maxPointCount, maxRectangleCount, maxSplitDeep);
    }
    
    return rectangles;
  }
  
  private static List<Rectangle> doGetRectangulation(Area complexArea,
                                                     int maxPointCount, int maxRectangleCount, int maxSplitDeep) {
    // Check for invalid area:
    if (complexArea == null) {
      return null;
    }
    
    // Check for an empty area.
    if (complexArea.isEmpty()) {
      // An empty area gives an empty list, not null. Null is kept for failures.
      return new ArrayList<Rectangle>();
    }
    
    // Non-orthogonal areas are rejected before counting points, so the point limit applies only to
    // candidate shapes.
    if (!isOrthogonalPolygon(complexArea)) {
      if (log.isDebugEnabled()) {
        log.debug("getRectangulation - The shape is not orthogonal : area=" + ShapeUtils.toString(complexArea));
      }
      return null;
    }
    
    // Every path segment counts, including SEG_MOVETO and SEG_CLOSE. The figure compared with
    // maxPointCount is therefore above the number of corners.
    int pointCount = getPointCount(complexArea);
    
    // Check that the area has maximum the maximum allowed point count:
    if (pointCount > maxPointCount) {
      if (log.isDebugEnabled()) {
        log.debug("getRectangulation - The shape is too complex: pointCount=" + pointCount
            + ", maxPointCount=" + maxPointCount
            + ", area=" + ShapeUtils.toString(complexArea));
      }
      return null;
    }
    
    // Check for a shape that is already a rectangle:
    if (complexArea.isRectangular()) {
      List<Rectangle> rectangles = new ArrayList<Rectangle>();
      rectangles.add(complexArea.getBounds());
      return rectangles;
    }

    // Split into many completely unoccluded rectangulable shapes:
    List<Area> areas = split(complexArea, maxSplitDeep);
    
    if (areas == null) {
      if (log.isDebugEnabled()) {
        log.debug("getRectangulation - Can't split the shape: area="
            + ShapeUtils.toString(complexArea));
      }
      return null;
    }
    
    // Rectangulation of the splitted shapes:
    List<Rectangle> result = new ArrayList<Rectangle>();
    for (Area area : areas) {
      List<Rectangle> rectangles = rectangulate(area, maxRectangleCount);

      if (rectangles == null) {
        if (log.isDebugEnabled()) {
          log.debug("getRectangulation - Can't rectangulate: area="
              + ShapeUtils.toString(complexArea));
        }
        return null;
      }
      result.addAll(rectangles);
    }

    // Error checking:
    Area testArea = new Area();
    for (Rectangle rectangle : result) {
      testArea.add(new Area(rectangle));
    }
    
    if (!testArea.equals(complexArea)) {
      log.warn("getRectangulation - The rectangulation"
          + " of the shape is erronous: original="
          + ShapeUtils.toString(complexArea)
          + ", result=" + ShapeUtils.toString(testArea));
      return null;
    }

    return result;
  }
  
  /**
   * Splits a complex area into a list of non occluded area while
   * preserving the original area shape.
   * This method calls itself recursively and could take a while to complete with
   * some specific shapes.
   * 
   * @param complexArea the original area to be splitted.
   * @param maxSplitDeep the maximum deep of recursive calls allowed.
   * 
   * @return <code>null</code> if the recursive call failed because
   * it was to deep, to complex or because it was invalid.
   */
  private static List<Area> split(Area complexArea, int maxSplitDeep) {
    if (complexArea == null) {
      return null;
    }

    // Each recursive call lowers the depth. Reaching zero abandons the whole split.
    if (maxSplitDeep == 0) {
      if (log.isDebugEnabled()) {
        log.debug("split - Reached maxSplitDeep giving up: area="
            + ShapeUtils.toString(complexArea));
      }
      return null;
    }
    
    if (log.isDebugEnabled()) {
      log.debug("split - Splitting: area="
          + ShapeUtils.toString(complexArea));
    }

    List<Area> areas = new ArrayList<Area>();
    
    try {
      GeneralPath shape = null;

      // Split the area into many rectangulable shapes.
      PathIterator iPath = complexArea.getPathIterator(null);
      float[] coords = new float[PATH_ITERATOR_COORDINATES_ARRAY_SIZE];
      while (!iPath.isDone()) {
        switch(iPath.currentSegment(coords)) {
        case PathIterator.SEG_CLOSE:
        {
          if (shape == null) {
            throw new Exception("Can't close an empty shape.");
          }

          // Finish the shape.
          shape.closePath();

          // Add the result to the list.
          Area splitArea = new Area(shape);
          areas.add(splitArea);

          shape = null;

          // Logging:
          if (log.isDebugEnabled()) {
            log.debug("split - Shape split from the complex area: "
                + ShapeUtils.toString(splitArea));
          }
          
          break;
        }
        case PathIterator.SEG_CUBICTO:
          // Can't split the polygon since it has curved lines.
          return null;
        case PathIterator.SEG_LINETO:
          if (shape == null) {
            throw new Exception("Shape doesn't start with a move.");
          }

          // Add the new point
          shape.lineTo(coords[0], coords[1]);
          break;
        case PathIterator.SEG_MOVETO:
          if (shape != null) {
            throw new Exception("Unclosed shape.");
          }

          shape = new GeneralPath();
          shape.moveTo(coords[0], coords[1]);

          break;
        case PathIterator.SEG_QUADTO:
          // Can't split the polygon since it has curved lines.
          return null;
        }

        iPath.next();
      }

      if (shape != null) {
        throw new Exception("Unclosed shape.");
      }
    } catch (Exception e) {
      log.error("split - Can't split invalid shape: "
          + ShapeUtils.toString(complexArea));
      return null;
    }
    
    // Check for occlusion:
    // At this point every shape added to areas is rectangulable, we only
    // have to check that none of them is partialy occluded.
    vefiryAreas: for (Area area : areas) {
      for (Area overlappingArea : areas) {
        // Compare by reference so a subpath is never tested against itself.
        if (overlappingArea == area) continue;
        
        Area areaIntersection = new Area(area);
        areaIntersection.intersect(overlappingArea);
        
        if (areaIntersection.isEmpty()) continue;

        areaIntersection = new Area(complexArea);
        areaIntersection.intersect(overlappingArea);
        
        // The two subpaths overlap, but the overlapping one shares nothing with complexArea. It is
        // therefore a hole inside another subpath. Cutting a one-unit-high strip from x=0 up to
        // the hole's right edge, at the hole's top row, opens the hole into a notch. For an outer
        // (0,0)-(10,10) with a hole (4,4)-(6,6), the splitter is x 0..6, y 4..5.
        if (areaIntersection.isEmpty()) {
          // Split the occluding shapes into many non overlapping shapes.
          Rectangle overlappingAreaBounds = overlappingArea.getBounds();

          if (log.isDebugEnabled()) {
            log.debug("split - overlappingAreaBounds="
                + ShapeUtils.toString(overlappingAreaBounds));
          }
          
          Rectangle splitterRectangle = new Rectangle
          (0, overlappingAreaBounds.y,
              overlappingAreaBounds.x + overlappingAreaBounds.width, 1
              );

          // Logging:
          if (log.isDebugEnabled()) {
            log.debug("split - Adding splitter shape to remove the occlusion: splitter="
                + ShapeUtils.toString(splitterRectangle));
          }

          Area splitter = new Area(splitterRectangle);
          Area splittedComplexArea = new Area(complexArea);
          splittedComplexArea.subtract(splitter);
          
          if (log.isDebugEnabled()) {
            log.debug("split - Recursive call: splittedComplexArea="
                + ShapeUtils.toString(splittedComplexArea));
          }

          // The remainder and the strip's own part of the area are split separately. Each cut
          // costs one depth level, so at most maxSplitDeep cuts are nested.
          areas = split(splittedComplexArea, maxSplitDeep - 1);

          if (areas == null) {
            if (log.isDebugEnabled()) {
              log.debug("split - Recursive call failed: splittedComplexArea="
                  + ShapeUtils.toString(splittedComplexArea));
            }
            return null;
          }
          
          // Add the intersections shape based on the complexArea and the splitter.
          Area splitterIntersection = new Area(complexArea);
          splitterIntersection.intersect(splitter);

          // Logging:
          if (log.isDebugEnabled()) {
            log.debug("split - Intersection between splitter and original area: "
               + ShapeUtils.toString(splitterIntersection));
          }
          
          if (log.isDebugEnabled()) {
            log.debug("split - Recursive call: splitterIntersection="
                + ShapeUtils.toString(splitterIntersection));
          }

          List<Area> intersectionAreas
            = split(splitterIntersection, maxSplitDeep - 1);
          if (intersectionAreas == null) {
            if (log.isDebugEnabled()) {
              log.debug("split - Recursive call failed: splitterIntersection="
                  + ShapeUtils.toString(splitterIntersection));
            }
            return null;
          }
          
          areas.addAll(intersectionAreas);
          
          // areas now holds the complete recursive result. The loop over the old list must stop
          // here rather than keep checking stale entries.
          break vefiryAreas;
        }
      }
    }

    // Just to be sure that the algorithm is correct.
    if (log.isDebugEnabled()) {
      Area testArea = new Area();
      for (Area area : areas) {
        log.debug("split - Partial result: " + ShapeUtils.toString(area));
        testArea.add(area);
      }

      log.debug("split - Total result: " + ShapeUtils.toString(testArea));
      
      if (!testArea.equals(complexArea)) {
        log.error("split - Algorithm error: " + ShapeUtils.toString(complexArea));
        return null;
      }
    }

    return areas;
  }
  
  /**
   * @param complexArea The area to be tested.
   * @return true if the complexArea is an orthogonal polygon.
   * To be an orthogonal polygon, the area must be a full closed shape with
   * only horizontal and vertical lines in it.
   * Rectangular shapes forms also returns <code>true</code>.
   */
  public static boolean isOrthogonalPolygon(Area complexArea) {
    boolean orthogonal = true;
    
    // Check for an orthogonal area:
    PathIterator iPath = complexArea.getPathIterator(null);
    float[] coords = new float[PATH_ITERATOR_COORDINATES_ARRAY_SIZE];
    Point2D.Float previousPosition = new Point2D.Float();
    while (!iPath.isDone()) {
      switch(iPath.currentSegment(coords)) {
      case PathIterator.SEG_MOVETO:
        previousPosition.setLocation(coords[0], coords[1]);
        break;
      case PathIterator.SEG_LINETO:
        // A LINETO is accepted when it keeps either x or y of the previous point. A zero-length
        // segment also passes.
        if ((coords[0] != previousPosition.x) && (coords[1] != previousPosition.y)) {
          // Not orthogonal.
          return false;
        }
        previousPosition.setLocation(coords[0], coords[1]);
        break;
      case PathIterator.SEG_CLOSE:
        break;
      // Curved segments, and any other type, make the area non-orthogonal.
      default:
        // We assume that there is no segment of type SEG_CUBICTO or
        // SEG_QUADTO which leads to a non-orthogonal area:
        return false;
      }
      
      iPath.next();
    }
    
    return orthogonal; 
  }
  
  enum AngleType {
    CLOSING_ANGLE, OPENING_ANGLE, NO_ANGLE, BACKTRACK_ANGLE, OTHER_ANGLE
  };
  static AngleType getAngleType(Area area, Point point1, Point point2, Point point3) {
    // Compute the delta since deltas are used to compute the
    // test point coordinates.
    int line1dx = point2.x - point1.x;
    int line1dy = point2.y - point1.y;
    int line2dx = point3.x - point2.x;
    int line2dy = point3.y - point2.y;

    // We are looking for an opening angle in which the second point
    // can be taken away without changing the shape of the area:
    //
    //       *----*
    //       |
    //       |    <=== "missing line" that needs to be added to find the shape
    //   *---*
    //
    //   Note that this kind of "missing line" could also require other
    //   shapes to be added to find, re draw or even remove the opening angle:
    //
    //             *----*     <---'
    //             |             .... additional missing line
    //             |     <---'.  '
    //   *---*               . ' .
    //       |               . <---
    //       |     <--- the opening angle.
    //       |               .
    //       |               .
    //   *---*     <---'     .
    //             .... additional missing line
    
    boolean line1ParrallelToXAxis = point1.y == point2.y;
    boolean line1ParrallelToYAxis = point1.x == point2.x;
    boolean line2ParrallelToXAxis = point2.y == point3.y;
    boolean line2ParrallelToYAxis = point2.x == point3.x;

    // Two collinear edges: the same direction means point2 is a redundant mid-edge point, and a
    // zero-length edge means a repeated point. Both give NO_ANGLE. Opposite directions mean the
    // outline doubles back on itself.
    if (line1ParrallelToXAxis && line2ParrallelToXAxis) {
      if (line1dx == 0) return AngleType.NO_ANGLE;
      if (line2dx == 0) return AngleType.NO_ANGLE;
      if (line1dx * line2dx > 0) return AngleType.NO_ANGLE;
      return AngleType.BACKTRACK_ANGLE;
    } else if (line1ParrallelToYAxis && line2ParrallelToYAxis) {
      if (line1dy == 0) return AngleType.NO_ANGLE;
      if (line2dy == 0) return AngleType.NO_ANGLE;
      if (line1dy * line2dy > 0) return AngleType.NO_ANGLE;
      return AngleType.BACKTRACK_ANGLE;
    }

    // Coordinates are integer Points, so stepping half a unit back along the first edge and
    // forward along the second lands strictly inside one unit cell of the corner's inner quadrant,
    // never on an edge. For (0,0)→(10,0)→(10,10) the test point is (9.5, 0.5). If the area
    // contains it the corner is convex (CLOSING), otherwise reflex (OPENING).
    double testPointX = point2.x;
    double testPointY = point2.y;

    if (line1ParrallelToXAxis && line2ParrallelToYAxis) {
      if (Math.abs(line1dx) == 0) return AngleType.OTHER_ANGLE;
      if (Math.abs(line2dy) == 0) return AngleType.OTHER_ANGLE;
      testPointX += line1dx > 0 ? -0.5 : 0.5;
      testPointY += line2dy > 0 ? 0.5 : -0.5;
    } else if (line1ParrallelToYAxis && line2ParrallelToXAxis) {
      if (Math.abs(line2dx) == 0) return AngleType.OTHER_ANGLE;
      if (Math.abs(line1dy) == 0) return AngleType.OTHER_ANGLE;
      testPointX += line2dx > 0 ? 0.5 : -0.5;
      testPointY += line1dy > 0 ? -0.5 : 0.5;
    } else {
      return AngleType.OTHER_ANGLE;
    }

    if (area.contains(testPointX, testPointY)) {
      return AngleType.CLOSING_ANGLE;
    } else {
      return AngleType.OPENING_ANGLE;
    }
  }
  
  /**
   * Recursive implementation method for rectangulation algorithm.
   */
  private static List<Rectangle> rectangulate(Area complexArea, int maxRectangleCount) {
    // Checked before the empty and rectangular cases, so a budget of 0 fails even for a trivial
    // area.
    if (maxRectangleCount == 0) {
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - Reached maxRectangle count: area="
            + ShapeUtils.toString(complexArea));
      }
      return null;
    }
    
    if (log.isDebugEnabled()) {
      log.debug("rectangulate - Processing area="
          + ShapeUtils.toString(complexArea));
    }

    // Check for an empty area.
    if (complexArea.isEmpty()) {
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - Empty area: " + ShapeUtils.toString(complexArea));
      }
      return new ArrayList<Rectangle>();
    }
    
    // Check for shapes that are already rectangle.
    if (complexArea.isRectangular()) {
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - Rectangular area: " + ShapeUtils.toString(complexArea));
      }
      List<Rectangle> rectangles = new ArrayList<Rectangle>();
      rectangles.add(complexArea.getBounds());
      return rectangles;
    }

    // Construct the point list:
    PathIterator iPath = complexArea.getPathIterator(null);
    float[] coords = new float[PATH_ITERATOR_COORDINATES_ARRAY_SIZE];
    List<Point> shapePoints = new ArrayList<Point>();
    while (!iPath.isDone()) {
      switch (iPath.currentSegment(coords)) {
      case PathIterator.SEG_MOVETO: {
        // Coordinates are truncated toward zero, so 2.7 becomes 2. Non-integer outlines can yield
        // rectangles that miss the original, which the union check in doGetRectangulation rejects.
        shapePoints.add(new Point((int) coords[0], (int) coords[1]));
        break;
      }
      case PathIterator.SEG_LINETO: {
        shapePoints.add(new Point((int) coords[0], (int) coords[1]));
        break;
      }
      case PathIterator.SEG_CLOSE:
        break;
      case PathIterator.SEG_CUBICTO: {
        if (log.isDebugEnabled()) {
          log.error("rectangulate - Can't rectangulate curved areas.");
        }
        return null;
      }
      case PathIterator.SEG_QUADTO: {
        if (log.isDebugEnabled()) {
          log.error("rectangulate - Can't rectangulate curved areas.");
        }
        return null;
      }
      default:
        log.error("rectangulate - Unknown path segment type: "
            + iPath.currentSegment(coords)
            + " area=" + ShapeUtils.toString(complexArea));
        return null;
      }
      
      iPath.next();
    }

    // Verify that we have a minimum of 4 points:
    if (shapePoints.size() < 4) {
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - Can't rectangulate shapes with less than 4 points: area="
            + ShapeUtils.toString(complexArea));
      }
      return null;
    }
    
    int size = shapePoints.size();
    if (size > 1) {
      // Drop a closing point that repeats the first one. Otherwise the wrap-around neighbour
      // lookups would see a zero-length edge.
      if (shapePoints.get(0).equals(shapePoints.get(size - 1))) {
        if (log.isDebugEnabled()) {
          log.debug("rectangulate - Removed the last point since it equals the first one: area="
              + ShapeUtils.toString(complexArea));
        }
        shapePoints.remove(size - 1);
      }
    }

    // Build a list of top points:
    
    // The top point is to be found...
    List<Point> topPoints = new ArrayList<Point>();
    // Collect the points with the smallest y, which is the top in AWT coordinates, keeping every
    // tie.
    for (Point point : shapePoints) {
      if (topPoints.size() == 0) {
        topPoints.add(point);
      } else if (point.y == topPoints.get(0).y) {
        topPoints.add(point);
      } else if (point.y < topPoints.get(0).y) {
        topPoints.clear();
        topPoints.add(point);
      }
    }
    
    // Find the top left-most top point:
    Point topLeftPoint = null;
    for (Point point : topPoints) {
      if ((topLeftPoint == null) || (point.x < topLeftPoint.x)) {
        topLeftPoint = point;
      }
    }
    
    if (log.isDebugEnabled()) {
      log.debug("rectangulate - topLeftPoint=" + topLeftPoint
          + ", area=" + ShapeUtils.toString(complexArea));
    }
    
    // indexOf uses Point.equals, so with duplicate coordinates the first occurrence is taken.
    int indexOfTopLeftPoint = shapePoints.indexOf(topLeftPoint);
    
    if (indexOfTopLeftPoint != 0) {
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - rebuilding the point list from the top left corner, area="
            + ShapeUtils.toString(complexArea));
      }
      List<Point> shapePointsStartingTopLeft = new ArrayList<Point>();
      // Rotate the list so it starts at the top-left vertex, keeping the cyclic order. For size 5
      // and start index 3 the order becomes 3,4,0,1,2.
      for (int i = indexOfTopLeftPoint; i < indexOfTopLeftPoint + shapePoints.size(); i ++) {
        // Wrap around to the start of the list.
        shapePointsStartingTopLeft.add(shapePoints.get(i % shapePoints.size()));
      }
      shapePoints = shapePointsStartingTopLeft;
    }

    // Remove any "useless" point that are on a line.
    for (int i = 0; i < shapePoints.size(); i ++) {
      // Try to find the three first point that defines an opening angle:
      Point point1 = getPointAtIndex(shapePoints, i - 1);
      Point point2 = getPointAtIndex(shapePoints, i);
      Point point3 = getPointAtIndex(shapePoints, i + 1);
      AngleType angleType
        = getAngleType(complexArea, point1, point2, point3);

      if (log.isDebugEnabled()) {
        log.debug("rectangulate - Angle type for point: point=" + point2
            + ", angleType=" + angleType
            + ", area=" + ShapeUtils.toString(complexArea));
      }
      
      switch(angleType) {
      case OPENING_ANGLE:
        // We are looking for a rectangular point selection which is unoccluded.
        // Let's take the fourth point forming the rectangle:
        break;
      case CLOSING_ANGLE:
        continue;
      case NO_ANGLE:
        if (log.isDebugEnabled()) {
          log.debug("rectangulate - Removing useless point: " + point2);
        }
        // Remove the point and step back so the element that shifts into index i is examined next.
        // At i=0 this goes to -1 and the loop increment brings it back to 0.
        shapePoints.remove(i --);
        continue;
      case BACKTRACK_ANGLE:
        if (log.isDebugEnabled()) {
          log.debug("rectangulate - BACKTRACK_ANGLE is not supported.");
        }
        return null;
      case OTHER_ANGLE:
        if (log.isDebugEnabled()) {
          log.debug("rectangulate - OTHER_ANGLE prevents rectangulation.");
        }
        return null;
      default:
        throw new RuntimeException("Unknown angle type: " + angleType);
      }
      
      // Every other angle type has continued, returned or thrown above.
      assert angleType == AngleType.OPENING_ANGLE;
      
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - found openning angle: point=" + point2 + ", area="
            + ShapeUtils.toString(complexArea));
      }

      // Walk backwards from the opening vertex. P1 is the opening vertex, P2 and P3 are the
      // previous two corners and P4 is three back. P1P2 and P3P4 are both perpendicular to P2P3.
      // The rectangle to cut off is bounded by P2P3 and whichever of the two parallel edges is
      // shorter.
      point1 = getPointAtIndex(shapePoints, i);
      point2 = getPointAtIndex(shapePoints, i - 1);
      point3 = getPointAtIndex(shapePoints, i - 2);
      Point point4 = getPointAtIndex(shapePoints, i - 3);
      
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - P1=" + point1
            + ", P2=" + point2
            + ", P3=" + point3
            + ", P4=" + point4
            );
      }

      boolean lineP3P4ParrallelToXAxis = point3.y == point4.y;
      boolean lineP3P4ParrallelToYAxis = point3.x == point4.x;

      // Built before P1 and P4 are moved. Line2D.Double keeps its own coordinates, so the checks
      // below compare the moved points against the original edges.
      Line2D.Double p1p2Line = new Line2D.Double(point1, point2);
      Line2D.Double p3p4Line = new Line2D.Double(point3, point4);

      // Move P1 and P4 to the nearer of their two ends, measured in the P3→P4 direction, so both
      // parallel edges get the same length. With P4=(10,0), P3=(0,0), P2=(0,5), P1=(6,5):
      // min(6,10)=6, giving P1=(6,5), P4=(6,0) and the rectangle (0,0)-(6,5). These writes change
      // the Point objects held in shapePoints, and the method returns before that list is read
      // again.
      if (lineP3P4ParrallelToXAxis) {
        if (point3.x < point4.x) {
          point1.x = point4.x = Math.min(point1.x, point4.x);
        } else {
          point1.x = point4.x = Math.max(point1.x, point4.x);
        }
      } else if (lineP3P4ParrallelToYAxis) {
        if (point3.y < point4.y) {
          point1.y = point4.y = Math.min(point1.y, point4.y);
        } else {
          point1.y = point4.y = Math.max(point1.y, point4.y);
        }
      } else {
        if (log.isDebugEnabled()) {
          log.debug("rectangulate - OTHER_ANGLE prevents rectangulation.");
        }
        return null;
      }

      // Check new point positions are on theirs corresponding lines.
      if (p1p2Line.ptSegDist(point1) != 0) {
        log.error("rectangulate - algorithm error point1 not on p1p2Line: area="
            + ShapeUtils.toString(complexArea)
            + ", P1=" + p1p2Line.getP1()
            + ", P2=" + p1p2Line.getP2()
            + ", newP1=" + point1
            );
        return null;
      }
      
      if (p3p4Line.ptSegDist(point4) != 0) {
        log.error("rectangulate - algorithm error point4 not on p3p4Line: area="
            + ShapeUtils.toString(complexArea)
            + ", P3=" + p3p4Line.getP1()
            + ", P4=" + p3p4Line.getP2()
            + ", newP4=" + point4
            );
        return null;
      }

      // Add to the rectangle list.
      GeneralPath generalPath = new GeneralPath();
      generalPath.moveTo(point1.x, point1.y);
      generalPath.lineTo(point2.x, point2.y);
      generalPath.lineTo(point3.x, point3.y);
      generalPath.lineTo(point4.x, point4.y);
      generalPath.closePath();

      Area rectangle = new Area(generalPath);
      if (!rectangle.isRectangular()) {
        log.error("rectangulate - Algorithm error: trying to extract a non rectangular shape: shape="
            + ShapeUtils.toString(rectangle)
            + ", area=" + ShapeUtils.toString(complexArea)
            );
        return null;
      }
      
      if (log.isDebugEnabled()) {
        log.debug("rectangulate - found rectangle in shape: rectangle=" + rectangle.getBounds()
            + ", area=" + ShapeUtils.toString(complexArea)
            );
      }

      List<Rectangle> rectangles = new ArrayList<Rectangle>();
      rectangles.add(rectangle.getBounds());

      Area lessComplexArea = new Area(complexArea);
      lessComplexArea.subtract(rectangle);

      if (log.isDebugEnabled()) {
        log.debug("rectangulate - Recursive call on: lessComplexArea="
            + ShapeUtils.toString(lessComplexArea)
            );
      }

      // Each extracted rectangle lowers the budget by one. A call with budget n therefore yields
      // at most n rectangles, and a budget of 0 fails.
      List<Rectangle> extraRectangles = rectangulate(lessComplexArea, maxRectangleCount - 1);
      
      if (extraRectangles == null) {
        if (log.isDebugEnabled()) {
          log.debug("rectangulate - Recursive call failed on: lessComplexArea="
              + ShapeUtils.toString(lessComplexArea)
              );
        }
        return null;
      }
      
      rectangles.addAll(extraRectangles);

      // Only the first opening angle found is handled per call. The remainder is handled by the
      // recursion.
      return rectangles;
    }

    // Didn't found any opening angle, the area is already rectangular.
    if (log.isDebugEnabled()) {
      log.debug("rectangulate - No opening angle found: "
          + "Rectangular area: " + ShapeUtils.toString(complexArea));
    }
    List<Rectangle> rectangles = new ArrayList<Rectangle>();
    rectangles.add(complexArea.getBounds());
    return rectangles;
  }
  
  private static Point getPointAtIndex(List<Point> list, int index) {
    if (list == null) {
      throw new NullPointerException("getPointAtIndex - list is null.");
    } else if (index > 2 * list.size() - 1) {
      log.error("getPointAtIndex - Invalid index (too big): index="
          + index + ", size=" + list.size()
          );
      return null;
    } else if (index < -list.size()) {
      log.error("getPointAtIndex - Invalid index (too small): index="
          + index + ", size=" + list.size()
          );
      return null;
    }

    index += list.size();
    index %= list.size();
    
    return list.get(index);
  }
  
  /**
   * @param complexArea The area to be tested.
   * @return The total amount of points returned by the path iterator
   * of the complexArea.
   */
  private static int getPointCount(Area complexArea) {
    if (complexArea == null) return 0;
    
    int pointCount = 0;
    
    // Count the path segments:
    PathIterator iPath = complexArea.getPathIterator(null);

    while (!iPath.isDone()) {
      pointCount ++;
      iPath.next();
    }
    
    return pointCount;
  }

  /**
   * Intersects each of the rectangles with the rectangleToIntersect
   * parameter. All Empty Rectangle created in the process are removed
   * from the rectangles List.
   * @param rectangles A list of rectangle to split into many shapes.
   * @param rectangleToIntersect The bounds of the rectangleToIntersect.
   */
  public static void intersect(List<Rectangle> rectangles, Rectangle rectangleToIntersect) {
    if (rectangles == null) return;
    if (rectangleToIntersect == null) return;
    
    // Each rectangle is replaced in place, so the list must allow set and remove.
    // Rectangle.intersection of disjoint rectangles has non-positive width or height, which
    // isEmpty reports, so such entries are removed below. The order of the rest is kept.
    for (int i = 0; i < rectangles.size(); i ++) {
      Rectangle originalRectangle = rectangles.get(i);
      Rectangle newRectangle = originalRectangle.intersection(rectangleToIntersect);
      rectangles.set(i, newRectangle);
    }
    
    // Remove any empty rectangles from the list
    Iterator<Rectangle> iRectangle = rectangles.iterator();
    while (iRectangle.hasNext()) {
      if (iRectangle.next().isEmpty()) {
        iRectangle.remove();
      }
    }
  }
  
  /**
   * Resolver used to compute the rectangulation of an area asynchronously.
   */
  private static final CachedAsynchronousProblemResolver<AreaWithEqualsAndHashCode, List<Rectangle>> problemResolver
    = new CachedAsynchronousProblemResolver<AreaWithEqualsAndHashCode, List<Rectangle>>(MAX_RESULT_CACHE_SIZE, 1, "Rectangulator") {

    @Override
    protected List<Rectangle> doResolve(AreaWithEqualsAndHashCode problem) {
      // Compute the rectangulation for the registerabble area:
      return getRectangulation(problem);
    }
  };

  /**
   * Simple extension if the Area class which changes it equals() and hashCode() methods
   * to really compares the content of the area instead of the object reference.
   */
  static class AreaWithEqualsAndHashCode extends Area {
    
    /**
     * The Area copy constructor copies the geometry. Later changes to the caller's Area therefore
     * don't alter this cache key or its hash.
     */
    public AreaWithEqualsAndHashCode(Area area) {
      super(area);
    }
  
    @Override
    public boolean equals(Object area) {
      if (area instanceof Area) {
        return equals((Area) area);
      }

      return super.equals(area);
    }

    @Override
    public boolean equals(Area area) {
      if (area == null) return false;
      
      PathIterator iPath1 = getPathIterator(null);
      PathIterator iPath2 = area.getPathIterator(null);
      
      float[] coords1 = new float[PATH_ITERATOR_COORDINATES_ARRAY_SIZE];
      float[] coords2 = new float[PATH_ITERATOR_COORDINATES_ARRAY_SIZE];
      
      while (!iPath1.isDone() && !iPath2.isDone()) {
        // Segment types fill only some slots: MOVETO and LINETO write just two. Zeroing first
        // keeps values left over from a previous segment out of the comparison. It also keeps
        // equals consistent with hashCode, which zeroes the same way.
        for (int i = 0; i < coords1.length; i ++) {
          coords1[i] = 0;
          coords2[i] = 0;
        }
        
        int type1 = iPath1.currentSegment(coords1);
        int type2 = iPath2.currentSegment(coords2);

        // One of the area has a different path segment type than the other.
        // The areas are different.
        if (type1 != type2) return false;
        
        // At this point the current segment type is the same type for both areas.

        for (int i = 0; i < coords1.length; i ++) {
          // One of the area has different coordinates than the other.
          // The areas are different.
          if (coords1[i] != coords2[i]) return false;
        }
        
        // No check were successful, let's continue.
        iPath1.next();
        iPath2.next();
      }

      // No segment has made the method return, so the areas are
      // the same if both paths are finished:

      if (iPath1.isDone() && iPath2.isDone()) {
        return true;
      }
      
      return false;
    }
    
    @Override
    public int hashCode() {
      // Hashes the same segment types and zeroed coordinate arrays that equals compares, so equal
      // areas hash equally.
      HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();

      PathIterator iPath = getPathIterator(null);
      float[] coords = new float[PATH_ITERATOR_COORDINATES_ARRAY_SIZE];
      
      while (!iPath.isDone()) {
        for (int i = 0; i < coords.length; i ++) {
          coords[i] = 0;
        }
        
        int type = iPath.currentSegment(coords);
        
        hashCodeBuilder.append(type);
        hashCodeBuilder.append(coords);
        
        iPath.next();
      }
      
      return hashCodeBuilder.toHashCode();
    }
  }
}

/*
 * An animation Property whose behavior is chosen by the kind byte. Kinds 0 and 1 write the
 * top-left or bottom-right corner into a ViewBoundsHolder, and kinds 2 to 4 move a View's corners
 * or position through ViewBoundsUtil. Kind 5 handles transition alpha, and any other kind handles
 * clip bounds. Only alpha and clip bounds can be read back; get returns null for kinds 0 to 4, so
 * those kinds only write values.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewPropertyAdapter extends Property {
   /**
    * Fixed at construction; every get and set switches on it.
    */
   public final byte kind;

   public ViewPropertyAdapter(Class type, String name, byte kind) {
      super(type, name);
      this.kind = kind;
   }

   @Override
   public final Object get(Object target) {
      switch(this.kind) {
      case 0:
         ViewBoundsHolder holder = (ViewBoundsHolder)target;
         // Kind 0 falls through to the final return with target cleared, so it also yields null.
         target = null;
         break;
      case 1:
         holder = (ViewBoundsHolder)target;
         return null;
      case 2:
         View view = (View)target;
         return null;
      case 3:
         view = (View)target;
         return null;
      case 4:
         view = (View)target;
         return null;
      case 5:
         view = (View)target;
         return ViewBoundsUtil.impl.getTransitionAlpha(view);
      default:
         view = (View)target;
         WeakHashMap viewMap = ViewCompatHelper.viewMap;
         target = view.getClipBounds();
      }

      return target;
   }

   @Override
   public final void set(Object target, Object value) {
      switch(this.kind) {
      case 0:
         ViewBoundsHolder holder = (ViewBoundsHolder)target;
         PointF topLeft = (PointF)value;
         holder.getClass();
         holder.left = Math.round(topLeft.x);
         int top = Math.round(topLeft.y);
         holder.top = top;
         int topLeftCalls = holder.topLeftCalls;
         ++topLeftCalls;
         holder.topLeftCalls = topLeftCalls;
         // The view is laid out only when both corners have been set equally often. Example: a
         // top-left set moves the counts to 1 and 0, so nothing happens; the next bottom-right set
         // makes them 1 and 1, the bounds are applied once, and both counts reset to 0.
         if(topLeftCalls == holder.bottomRightCalls) {
            ViewBoundsUtil.setLeftTopRightBottom(holder.view, holder.left, top, holder.right, holder.bottom);
            holder.topLeftCalls = 0;
            holder.bottomRightCalls = 0;
         }

         return;
      case 1:
         holder = (ViewBoundsHolder)target;
         PointF bottomRight = (PointF)value;
         holder.getClass();
         holder.right = Math.round(bottomRight.x);
         int bottom = Math.round(bottomRight.y);
         holder.bottom = bottom;
         int bottomRightCalls = holder.bottomRightCalls;
         ++bottomRightCalls;
         holder.bottomRightCalls = bottomRightCalls;
         // Mirror of the top-left case: this applies only when this call brings the two counts
         // level.
         if(holder.topLeftCalls == bottomRightCalls) {
            ViewBoundsUtil.setLeftTopRightBottom(holder.view, holder.left, holder.top, holder.right, bottom);
            holder.topLeftCalls = 0;
            holder.bottomRightCalls = 0;
         }

         return;
      case 2:
         View view = (View)target;
         PointF bottomRightPoint = (PointF)value;
         // Moves only the right and bottom edges; left and top keep their current values.
         ViewBoundsUtil.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(bottomRightPoint.x), Math.round(bottomRightPoint.y));
         return;
      case 3:
         view = (View)target;
         PointF topLeftPoint = (PointF)value;
         ViewBoundsUtil.setLeftTopRightBottom(view, Math.round(topLeftPoint.x), Math.round(topLeftPoint.y), view.getRight(), view.getBottom());
         return;
      case 4:
         view = (View)target;
         PointF position = (PointF)value;
         int left = Math.round(position.x);
         int topEdge = Math.round(position.y);
         // Moves the view while keeping its size: a point (10, 20) on a 100x50 view gives bounds
         // 10, 20, 110, 70.
         ViewBoundsUtil.setLeftTopRightBottom(view, left, topEdge, view.getWidth() + left, view.getHeight() + topEdge);
         return;
      case 5:
         view = (View)target;
         float alpha = ((Float)value).floatValue();
         ViewBoundsUtil.impl.setTransitionAlpha(view, alpha);
         return;
      default:
         view = (View)target;
         Rect bounds = (Rect)value;
         WeakHashMap viewMap = ViewCompatHelper.viewMap;
         // A null Rect passes straight to setClipBounds.
         view.setClipBounds(bounds);
      }

   }
}

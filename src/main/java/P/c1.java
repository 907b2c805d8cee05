package P;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import java.util.List;

/** compose-ui's PathBuilder under the R8 name and member names the callers in compiled form use; {@link #b} is its nodes. */
public final class c1 {
    private final PathBuilder path = new PathBuilder();
    public final List<PathNode> b = path.getNodes();

    /** The callers pass 1 (R8's merged-class tag); it picks nothing here. */
    public c1(int kind) {}

    public void a() { path.close(); }
    public void b(float x1, float y1, float x2, float y2, float x3, float y3) { path.curveTo(x1, y1, x2, y2, x3, y3); }
    public void c(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) { path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3); }
    public void d(float x) { path.horizontalLineTo(x); }
    public void e(float dx) { path.horizontalLineToRelative(dx); }
    public void f(float x, float y) { path.lineTo(x, y); }
    public void g(float dx, float dy) { path.lineToRelative(dx, dy); }
    public void h(float x, float y) { path.moveTo(x, y); }
    public void j(float x1, float y1, float x2, float y2) { path.reflectiveCurveTo(x1, y1, x2, y2); }
    public void k(float dx1, float dy1, float dx2, float dy2) { path.reflectiveCurveToRelative(dx1, dy1, dx2, dy2); }
    public void l(float y) { path.verticalLineTo(y); }
    public void m(float dy) { path.verticalLineToRelative(dy); }
}

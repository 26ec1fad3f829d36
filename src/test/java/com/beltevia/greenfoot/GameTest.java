/*
 * Checks the world and actor side of the engine through Game's fixtures: what one frame runs and
 * paints, how objects are added, found, reordered and removed, how a world takes the view's size,
 * and how actors find their neighbours. Each test first builds the view in the field initialiser,
 * then makes a Field, which is the world the view then steps and draws.
 */
package com.beltevia.greenfoot;

import static com.beltevia.greenfoot.Game.Ball;
import static com.beltevia.greenfoot.Game.Box;
import static com.beltevia.greenfoot.Game.Field;
import static com.beltevia.greenfoot.Game.frame;
import static com.beltevia.greenfoot.Game.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    private final Kertas kertas = Game.view();

    /**
     * getAndColor gives the packed ARGB int that Bitmap.getPixel returns, so engine colours and
     * frame pixels compare directly.
     */
    private static int rgb(Color colour) {
        return colour.getAndColor();
    }

    @Test
    public void frameFillsWorldColourTilesBackgroundActsAndDrawsActorsInOrder() {
        Field field = new Field(400, 300);
        field.setColor(Color.BLUE);
        GreenfootImage tile = new GreenfootImage(10, 10);
        tile.setColor(Color.YELLOW);
        tile.fillRect(0, 0, 5, 5);
        field.setBackground(tile);
        Box under = new Box(20, 20, Color.RED), over = new Box(20, 20, Color.GREEN), bar = new Box(40, 4, Color.WHITE);
        field.addObject(under, 100, 100);
        field.addObject(over, 110, 100);
        bar.setRotation(90);
        field.addObject(bar, 300, 100);

        Bitmap frame = frame(kertas);
        assertEquals(1, field.acts);
        assertEquals(1, under.acts);
        assertEquals(1, bar.acts);
        // Yellow fills only the top-left 5 x 5 of the 10 x 10 tile, so (2, 2) is yellow and (7, 7)
        // shows the world's blue beneath it. The tile repeats every 10 pixels, so (392, 292) is
        // yellow again, since 392 mod 10 = 2.
        assertEquals(rgb(Color.YELLOW), frame.getPixel(2, 2));
        assertEquals(rgb(Color.BLUE), frame.getPixel(7, 7));
        assertEquals(rgb(Color.YELLOW), frame.getPixel(392, 292));
        // Actors are centred on their location: under covers x 90..110 and over covers 100..120.
        // So (95, 100) is under alone, and at (105, 100) over, added later, is drawn on top.
        assertEquals(rgb(Color.RED), frame.getPixel(95, 100));
        assertEquals(rgb(Color.GREEN), frame.getPixel(105, 100));
        // Turned 90 degrees, the 40 x 4 bar stands upright around (300, 100), spanning y 80..120
        // and x 298..302. So (300, 115) is white, and (314, 101) shows the tile's yellow, since
        // 314 mod 10 = 4 and 101 mod 10 = 1.
        assertEquals(rgb(Color.WHITE), frame.getPixel(300, 115));
        assertEquals(rgb(Color.YELLOW), frame.getPixel(314, 101));
    }

    @Test
    public void worldAddsFindsOrdersAndRemovesObjects() {
        Field field = new Field(100, 50);
        Box first = new Box(10, 10, Color.RED), second = new Box(10, 10, Color.RED);
        Ball ball = new Ball();
        field.addObject(first, 10, 20);
        field.addObject(second, 30, 40);
        field.addObject(ball, 50, 60);
        // A null actor is ignored: the lists below hold only the three real actors.
        field.addObject(null, 0, 0);
        assertSame(field, first.joined);
        assertEquals(30, second.getX());
        assertEquals(40, second.getY());
        assertEquals(first.getActorId() + 1, second.getActorId());
        // getObjects filters by class with subclasses included, in the order the actors were
        // added, so the Ball appears in both the Box and Ball lists.
        assertEquals(List.of(first, second, ball), field.getObjects(Box.class));
        assertEquals(List.of(ball), field.getObjects(Ball.class));
        // After makeFront the full actor list reads ball, second, first, and removing second keeps
        // the others in that order.
        field.makeFront(first);
        assertEquals(List.of(ball, second, first), field.getObjects(Actor.class));
        field.removeObject(second);
        assertEquals(List.of(ball, first), field.getObjects(Actor.class));

        field.setBackground(solid(8, 6, Color.RED));
        assertEquals(8, field.getBackground().getWidth());
        assertEquals(rgb(Color.RED), field.getBackground().getColorAt(7, 5).getAndColor());

        frame(kertas);
        assertEquals(100, field.getWidth());
        // The world keeps its own 100 x 50 through a frame until setSizeKertas; after the next
        // frame it has the view's 400 x 300.
        field.setSizeKertas();
        frame(kertas);
        assertEquals(400, field.getWidth());
        assertEquals(300, field.getHeight());
    }

    @Test
    public void actorsFindTheirNeighbours() {
        Field field = new Field(400, 300);
        Box me = new Box(20, 20, Color.RED), near = new Box(20, 20, Color.RED), far = new Box(20, 20, Color.RED);
        Ball ball = new Ball();
        field.addObject(me, 100, 100);
        field.addObject(near, 115, 100);
        field.addObject(ball, 100, 115);
        field.addObject(far, 300, 250);

        // Every box is 20 x 20, so me covers 90..110 on both axes. Near (x 105..125) and ball (y
        // 105..125) overlap it, far does not, and me is never in its own list.
        assertEquals(List.of(near, ball), me.getIntersectingObjects(Box.class));
        assertEquals(List.of(ball), me.getIntersectingObjects(Ball.class));
        assertSame(ball, me.getOneIntersectingObject(Ball.class));
        assertNull(far.getOneIntersectingObject(Box.class));
        // Range is measured centre to centre on each axis: near and ball are each exactly 15 away,
        // so 15 includes them and 14 does not.
        assertEquals(List.of(near, ball), me.getObjectsInRange(15, Box.class));
        assertEquals(List.of(), me.getObjectsInRange(14, Box.class));
        assertSame(ball, me.getOneObjectAtOffset(30, 30, Ball.class));
        // Asking for Field, a World class, finds no actor.
        assertNull(me.getOneObjectAtOffset(30, 30, Game.Field.class));
        assertNull(far.getOneObjectAtOffset(5, 5, Box.class));
    }

    @Test
    public void intersectionEdgesCount() {
        Field field = new Field(400, 300);
        Box box = new Box(20, 20, Color.RED), other = new Box(1, 1, Color.RED);
        field.addObject(box, 100, 100);
        // The box spans 90..110 on both axes; touching edges count as inside.
        assertTrue(box.intersectWith(new RectF(110, 110, 130, 130)));
        assertTrue(box.intersectWith(new RectF(70, 70, 90, 90)));
        // Half a pixel past either edge, at 110.5 or 89.5, no longer counts.
        assertFalse(box.intersectWith(new RectF(110.5f, 90, 130, 110)));
        assertFalse(box.intersectWith(new RectF(60, 60, 89.5f, 89.5f)));
        // A rectangle that contains the box, lies inside it, or crosses it counts as intersecting.
        assertTrue(box.intersectWith(new RectF(0, 0, 200, 200)));
        assertTrue(box.intersectWith(new RectF(95, 95, 105, 105)));
        assertTrue(box.intersectWith(new RectF(80, 95, 120, 105)));

        // The range is a square of half-side r around the other actor's centre.
        field.addObject(other, 110, 90);
        // other sits at (110, 90), 10 from box's centre on each axis, so r = 10 includes it from
        // both sides. At (111, 100) or (100, 89) one axis gap becomes 11, and the check fails.
        assertTrue(box.intersectRange(10, other));
        assertTrue(other.intersectRange(10, box));
        other.setLocation(111, 100);
        assertFalse(box.intersectRange(10, other));
        other.setLocation(100, 89);
        assertFalse(box.intersectRange(10, other));
    }
}

/*
 * Drives MainActivity through Robolectric as a user would: type a number, press the button, then
 * read the resulting world back as text. The text is compared with the expected prime-factor tree
 * of 12. Also checks the starting world's size and colour, that a negative number gives the same
 * tree, and that inputs with nothing to factor show one number alone.
 */
package com.beltevia.treefactors;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Kertas;
import com.beltevia.greenfoot.World;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /** 12 at 800 x 600: numbers as value@x,y, branches as /rotation@x,y, in the world's order. */
    static final String TREE_12 = "/110@175,190 2@125,270 /60@275,190 12@225,80 "
            + "/110@275,390 2@225,470 /60@375,390 6@325,280 3@425,480";

    private MainActivity activity;

    @Before
    public void start() {
        // Set before setup, so the world built in onCreate already uses 800 x 600.
        Latar.WIDTHSCREEN = 800;
        Latar.HEIGHTSCREEN = 600;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types n into the number field and presses the button, as the user does. */
    static Kertas ask(MainActivity activity, String n) {
        ((EditText) activity.findViewById(R.id.number)).setText(n);
        activity.findViewById(R.id.calculate).performClick();
        return activity.findViewById(R.id.kertas);
    }

    /** The world's actors in list order: numbers as value@x,y, branches as /rotation@x,y. */
    public static String tree(Kertas kertas) throws ReflectiveOperationException {
        // Angka keeps its value in a private field, so it is read by reflection.
        Field value = Angka.class.getDeclaredField("value");
        value.setAccessible(true);
        StringBuilder text = new StringBuilder();
        for (Object o : kertas.getObjects(Actor.class)) {
            Actor actor = (Actor) o;
            text.append(actor instanceof Angka ? value.get(actor) : "/" + actor.getRotation())
                    .append('@').append(actor.getX()).append(',').append(actor.getY()).append(' ');
        }
        // trim drops the space after the last actor.
        return text.toString().trim();
    }

    @Test
    public void treeOfTwelve() throws Exception {
        Kertas kertas = activity.findViewById(R.id.kertas);
        World shown = kertas.getWorld();
        assertEquals(800, shown.getWidth());
        assertEquals(android.graphics.Color.rgb(9, 94, 68), shown.getColor().getAndColor());

        ask(activity, "12");
        World world = kertas.getWorld();
        // The tree's world is 750 x 562, where the starting world was 800 wide.
        assertEquals(750, world.getWidth());
        assertEquals(562, world.getHeight());
        assertEquals(android.graphics.Color.rgb(9, 94, 68), world.getColor().getAndColor());
        assertEquals(TREE_12, tree(kertas));
        Actor branch = (Actor) kertas.getObjects(Cabang.class).get(0);
        assertEquals(android.graphics.Color.WHITE, branch.getImage().getColorAt(40, 1).getAndColor());
    }

    @Test
    public void negativeNumberGivesTreeOfItsAbsoluteValue() throws Exception {
        assertEquals(TREE_12, tree(ask(activity, "-12")));
    }

    @Test
    public void zeroOneTwoAndPrimesGiveOneNumberAndNothingElse() throws Exception {
        for (String n : new String[] {"0", "1", "2", "3", "97", "x"}) {
            String shown = tree(ask(activity, n));
            // Each input shows one number: the first actor's value equals the input, "x" parses to
            // 0, and no space in the text means no other actor.
            assertEquals(n.equals("x") ? "0" : n, shown.substring(0, shown.indexOf('@')));
            assertEquals(n, -1, shown.indexOf(' '));
        }
    }
}

/*
 * Checks the MainSudut helpers: normalising angles into 0..360, into -180..180, and against a
 * signed bound; the signed shortest turn between headings; quadrant numbers; and parsing text to
 * numbers and booleans, with defaults. It also covers the range of Greenfoot.getRandomNumber and
 * cekClass on an actor hierarchy. The second test pins down where each range begins and ends.
 */
package com.beltevia.greenfoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class MainSudutTest {
    static class Hero extends Actor {
    }

    static class Boss extends Hero {
    }

    @Test
    public void helpersTurnAnglesParseTextAndPick() {
        assertEquals(330, MainSudut.norm360(-30), 0);
        assertEquals(-90, MainSudut.norm180(270), 0);
        assertEquals(10, MainSudut.normBts(370, 360), 0);
        assertEquals(20, MainSudut.direction(350, 10), 0);
        assertEquals(2, MainSudut.getGolongan(135));

        assertTrue(MainSudut.isAngka("1.5"));
        assertFalse(MainSudut.isAngka("one"));
        assertTrue(MainSudut.isBoolean("TRUE"));
        assertTrue(MainSudut.isBoolean("false"));
        assertFalse(MainSudut.isBoolean("maybe"));
        assertEquals(12, MainSudut.isInteger("12"));
        // Text that is not an integer, such as "1.5", gives 0; a null with a default gives the
        // default.
        assertEquals(0, MainSudut.isInteger("1.5"));
        assertEquals(7, MainSudut.isInteger(null, 7));
        assertEquals(2.5, MainSudut.isDouble("2.5"), 0);
        assertEquals(0, MainSudut.isDouble("x"), 0);
        assertEquals(1.5, MainSudut.isDouble("x", 1.5), 0);

        Set<Integer> drawn = new HashSet<>();
        // 200 draws from getRandomNumber(3) are expected to give 0, 1 and 2, and nothing else.
        for (int i = 0; i < 200; i++) drawn.add(Greenfoot.getRandomNumber(3));
        assertEquals(Set.of(0, 1, 2), drawn);

        // cekClass is true for the actor's own class and its superclasses, false for a subclass,
        // and false for a plain Actor against Actor.
        assertTrue(new Hero().cekClass(Hero.class));
        assertFalse(new Hero().cekClass(Boss.class));
        assertTrue(new Boss().cekClass(Hero.class));
        assertFalse(new Actor().cekClass(Actor.class));
    }

    @Test
    public void anglesNormaliseAtTheirEdges() {
        assertEquals(0, MainSudut.norm360(360), 0);
        assertEquals(5, MainSudut.norm360(725), 0);
        assertEquals(359.5, MainSudut.norm360(-0.5), 0);
        assertEquals(179.5, MainSudut.norm180(179.5), 0);
        // norm180 returns values from -180 up to, but not including, 180: -539.5 + 720 = 180.5,
        // which becomes -179.5.
        assertEquals(-180, MainSudut.norm180(180), 0);
        assertEquals(-179.5, MainSudut.norm180(-539.5), 0);
        assertEquals(0, MainSudut.normBts(360, 360), 0);
        // normBts keeps the sign of its input: -370 gives -10, 360 gives 0, and -359 is left as it
        // is.
        assertEquals(-10, MainSudut.normBts(-370, 360), 0);
        assertEquals(-359, MainSudut.normBts(-359, 360), 0);

        // direction gives the second angle minus the first, taken the short way round: from 10 to
        // 350 is -20, and from -170 to 160 is -30.
        assertEquals(-20, MainSudut.direction(10, 350), 0);
        assertEquals(20, MainSudut.direction(170, 190), 0);
        assertEquals(-30, MainSudut.direction(-170, 160), 0);

        double[] angles = {0, 89.9, 90, 179.9, 180, 270, 359.9, 360, -1, -90, -90.1, -180, -200, -360, 725};
        // Quadrant 1 covers 0 up to 90, and 2, 3 and 4 follow each 90 degrees, after normalising:
        // -1 gives 359, in 4; -90.1 gives 269.9, in 3; -200 gives 160, in 2; 725 gives 5, in 1.
        int[] quadrants = {1, 1, 2, 2, 3, 4, 4, 1, 4, 4, 3, 3, 2, 1, 1};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("angle " + angles[i], quadrants[i], MainSudut.getGolongan(angles[i]));
        }
    }
}

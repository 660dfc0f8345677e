/*
 * Runs one turn-based battle on an LCDUI canvas between two sides: units, whose stats live in
 * CharacterStats by roleId, and heroes. Input handlers only set flags such as touchUp and
 * touchAction, and paint, the per-frame entry, consumes them. It draws the scene, lets advanceTurn
 * hand the turn to the next living fighter in the speed order from buildTurnOrder, and dispatches
 * on screenMode to target selection, item use, the result panel or the end-of-fight choices.
 * aliveHeroes and aliveEnemies share the selection state (targetCount, activeIndices), which is
 * rebuilt whenever it is set to null. Scripted dialogue tables take over the frame through
 * drawTurnPanel until their last row, and subclasses supply assets and behaviour through abstract
 * hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.InputStream;
import java.util.Vector;

public abstract class BattleScreen
{
    // Keeps the selected hero targets on living heroes and moves the selection on direction input.
    private int[] aliveHeroes()
    {
        // Counts living heroes so a multi-target selection can shrink to what is still available.
        int aliveCount = 0;
        for(int idx = 0; idx < heroes.length; idx++)
        {
            if(!heroes[idx].dead)
            {
                aliveCount++;
            }
        }
        // Lowers targetCount to the living count; for example, targetCount 4 with two heroes alive
        // becomes 2. Counts of 1, or above 5, pass through unchanged. activeIndices is sized only
        // when it is null, so a new count changes the array length only after a reset to null, as
        // applySkillStats and beginAction do.
        switch(targetCount)
        {
        case 2:
            if(aliveCount < 2)
            {
                targetCount = 1;
            }
            break;

        case 3:
            if(aliveCount == 2)
            {
                targetCount = 2;
            } else
            if(aliveCount == 1)
            {
                targetCount = 1;
            }
            break;

        case 4:
            if(aliveCount == 3)
            {
                targetCount = 3;
            } else
            if(aliveCount == 2)
            {
                targetCount = 2;
            } else
            if(aliveCount == 1)
            {
                targetCount = 1;
            }
            break;

        case 5:
            if(aliveCount == 4)
            {
                targetCount = 4;
            } else
            if(aliveCount == 3)
            {
                targetCount = 3;
            } else
            if(aliveCount == 2)
            {
                targetCount = 2;
            } else
            if(aliveCount == 1)
            {
                targetCount = 1;
            }
            break;

        default:
            break;
        }
        // The first call after a reset starts on the lowest combination 0, 1, ..., targetCount-1.
        if(activeIndices == null)
        {
            activeIndices = new int[targetCount];
            for(int idx = 0; idx < activeIndices.length; idx++)
            {
                activeIndices[idx] = idx;
            }
        }
        // Single target: index 0 first moves forward, wrapping to 0, until it rests on a living
        // hero; the loop ends only if some hero is alive.
        if(targetCount == 1)
        {
            while(heroes[activeIndices[0]].dead)
            {
                if(++activeIndices[0] > heroes.length - 1)
                {
                    activeIndices[0] = 0;
                }
            }

            // Up or left steps to the previous living hero with wraparound; for example, with four
            // heroes and hero 3 dead, moving back from 0 lands on 2. The flags are cleared so one
            // press moves exactly one step.
            if(touchUp || touchLeft)
            {
                if(--activeIndices[0] < 0)
                {
                    activeIndices[0] = heroes.length - 1;
                }
                while(heroes[activeIndices[0]].dead)
                {
                    if(--activeIndices[0] < 0)
                    {
                        activeIndices[0] = heroes.length - 1;
                    }
                }

                touchUp = false;
                touchLeft = false;
            }
            // Down or right mirrors the step above in the forward direction, wrapping from the
            // last hero to 0 and skipping dead ones.
            if(touchDown || touchRight)
            {
                if(++activeIndices[0] > heroes.length - 1)
                {
                    activeIndices[0] = 0;
                }
                while(heroes[activeIndices[0]].dead)
                {
                    if(++activeIndices[0] > heroes.length - 1)
                    {
                        activeIndices[0] = 0;
                    }
                }

                touchDown = false;
                touchRight = false;
            }
            return activeIndices;
        }
        // Two targets: the pair is kept ascending and treated as a combination that the dead-skip
        // loop advances like an odometer. With four heroes the order is [0,1], [0,2], [0,3],
        // [1,2], [1,3], [2,3], then back to [0,1] once index 0 reaches heroes.length - 1.
        if(targetCount == 2)
        {
            while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead)
            {
                if(++activeIndices[1] == heroes.length)
                {
                    if(++activeIndices[0] == heroes.length - 1)
                    {
                        activeIndices[0] = 0;
                        activeIndices[1] = 1;
                    }
                    else
                    {
                        activeIndices[1] = activeIndices[0] + 1;
                    }
                }
            }

            // Down or right wins when both directions are pending, because up or left is only read
            // when neither down nor right is set.
            if(!touchDown && !touchRight)
            {
                if(touchUp || touchLeft)
                {
                    touchUp = false;
                    touchLeft = false;

                    // Steps to the previous combination; with four heroes, [1,2] becomes [0,3],
                    // and [0,1] wraps to [2,3] once index 0 drops to -1.
                    if(--activeIndices[1] == activeIndices[0])
                    {
                        if(--activeIndices[0] == -1)
                        {
                            activeIndices[0] = heroes.length - 2;
                            activeIndices[1] = heroes.length - 1;
                        }
                        else
                        {
                            activeIndices[1] = heroes.length - 1;
                        }
                    }

                    // Keeps stepping backwards until both picked heroes are alive.
                    while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead)
                    {
                        if(--activeIndices[1] == activeIndices[0])
                        {
                            if(--activeIndices[0] == -1)
                            {
                                activeIndices[0] = heroes.length - 2;
                                activeIndices[1] = heroes.length - 1;
                            }
                            else
                            {
                                activeIndices[1] = heroes.length - 1;
                            }
                        }
                    }
                }
            }
            else
            {
                touchRight = false;
                touchDown = false;

                // Takes the same forward step as the dead-skip loop above once for the key press,
                // then skips pairs that contain a dead hero.
                if(++activeIndices[1] == heroes.length)
                {
                    if(++activeIndices[0] == heroes.length - 1)
                    {
                        activeIndices[0] = 0;
                        activeIndices[1] = 1;
                    }
                    else
                    {
                        activeIndices[1] = activeIndices[0] + 1;
                    }
                }

                while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead)
                {
                    if(++activeIndices[1] == heroes.length)
                    {
                        if(++activeIndices[0] == heroes.length - 1)
                        {
                            activeIndices[0] = 0;
                            activeIndices[1] = 1;
                        }
                        else
                        {
                            activeIndices[1] = activeIndices[0] + 1;
                        }
                    }
                }
            }
        } else
        if(targetCount == 3)
        {
            // Three targets use the same ordered-combination scheme with one more digit. When
            // index 0 reaches heroes.length - 2 the triple resets to [0,1,2], and continue makes
            // the loop re-check that triple.
            while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead || heroes[activeIndices[2]].dead)
            {
                if(++activeIndices[2] == heroes.length)
                {
                    if(++activeIndices[1] == heroes.length - 1)
                    {
                        if(++activeIndices[0] == heroes.length - 2)
                        {
                            activeIndices[0] = 0;
                            activeIndices[1] = 1;
                            activeIndices[2] = 2;
                            continue;
                        }
                        activeIndices[1] = activeIndices[0] + 1;
                    }
                    activeIndices[2] = activeIndices[1] + 1;
                }
            }

            // Forward step to the next triple; for example, with five heroes [0,3,4] becomes
            // [1,2,3]. Triples containing a dead hero are then skipped forward.
            if(touchDown || touchRight)
            {
                touchDown = false;
                touchRight = false;
                if(++activeIndices[2] == heroes.length)
                {
                    if(++activeIndices[1] == heroes.length - 1)
                    {
                        if(++activeIndices[0] == heroes.length - 2)
                        {
                            activeIndices[0] = 0;
                            activeIndices[1] = 1;
                            activeIndices[2] = 2;
                        } else
                        {
                            activeIndices[1] = activeIndices[0] + 1;
                            activeIndices[2] = activeIndices[1] + 1;
                        }
                    } else
                    {
                        activeIndices[2] = activeIndices[1] + 1;
                    }
                }
                while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead || heroes[activeIndices[2]].dead)
                {
                    if(++activeIndices[2] == heroes.length)
                    {
                        if(++activeIndices[1] == heroes.length - 1)
                        {
                            if(++activeIndices[0] == heroes.length - 2)
                            {
                                activeIndices[0] = 0;
                                activeIndices[1] = 1;
                                activeIndices[2] = 2;
                            } else
                            {
                                activeIndices[1] = activeIndices[0] + 1;
                            }
                            activeIndices[2] = activeIndices[1] + 1;
                        } else
                        {
                            activeIndices[2] = activeIndices[1] + 1;
                        }
                    }
                }
            } else
            if(touchUp || touchLeft)
            {
                touchUp = false;
                touchLeft = false;
                // Backward step: each index that collides with the one before it falls back, and
                // the tail is refilled with the highest indices. With five heroes, [1,2,3] becomes
                // [0,3,4], and [0,1,2] wraps to [2,3,4].
                if(--activeIndices[2] == activeIndices[1])
                {
                    if(--activeIndices[1] == activeIndices[0])
                    {
                        if(--activeIndices[0] == -1)
                        {
                            activeIndices[0] = heroes.length - 3;
                            activeIndices[1] = heroes.length - 2;
                            activeIndices[2] = heroes.length - 1;
                        } else
                        {
                            activeIndices[1] = heroes.length - 2;
                            activeIndices[2] = heroes.length - 1;
                        }
                    } else
                    {
                        activeIndices[2] = heroes.length - 1;
                    }
                }
                while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead || heroes[activeIndices[2]].dead)
                {
                    if(--activeIndices[2] == activeIndices[1])
                    {
                        if(--activeIndices[1] == activeIndices[0])
                        {
                            if(--activeIndices[0] == -1)
                            {
                                activeIndices[0] = heroes.length - 3;
                                activeIndices[1] = heroes.length - 2;
                                activeIndices[2] = heroes.length - 1;
                            } else
                            {
                                activeIndices[1] = heroes.length - 2;
                                activeIndices[2] = heroes.length - 1;
                            }
                        } else
                        {
                            activeIndices[2] = heroes.length - 1;
                        }
                    }
                }
            }
        } else
        if(targetCount == 4)
        {
            // Four targets follow the same scheme once more, with [0,1,2,3] as the lowest
            // combination.
            while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead || heroes[activeIndices[2]].dead || heroes[activeIndices[3]].dead)
            {
                if(++activeIndices[3] == heroes.length)
                {
                    if(++activeIndices[2] == heroes.length - 1)
                    {
                        if(++activeIndices[1] == heroes.length - 2)
                        {
                            if(++activeIndices[0] == heroes.length - 3)
                            {
                                activeIndices[0] = 0;
                                activeIndices[1] = 1;
                                activeIndices[2] = 2;
                                activeIndices[3] = 3;
                                continue;
                            }
                            activeIndices[1] = activeIndices[0] + 1;
                            activeIndices[2] = activeIndices[1] + 1;
                        } else
                        {
                            activeIndices[2] = activeIndices[1] + 1;
                        }
                    }
                    activeIndices[3] = activeIndices[2] + 1;
                }
            }
            // Forward step; with five heroes, [0,2,3,4] becomes [1,2,3,4], and [1,2,3,4] wraps to
            // [0,1,2,3].
            if(touchDown || touchRight)
            {
                touchDown = false;
                touchRight = false;
                if(++activeIndices[3] == heroes.length)
                {
                    if(++activeIndices[2] == heroes.length - 1)
                    {
                        if(++activeIndices[1] == heroes.length - 2)
                        {
                            if(++activeIndices[0] == heroes.length - 3)
                            {
                                activeIndices[0] = 0;
                                activeIndices[1] = 1;
                                activeIndices[2] = 2;
                                activeIndices[3] = 3;
                            } else
                            {
                                activeIndices[1] = activeIndices[0] + 1;
                                activeIndices[2] = activeIndices[1] + 1;
                                activeIndices[3] = activeIndices[2] + 1;
                            }
                        } else
                        {
                            activeIndices[2] = activeIndices[1] + 1;
                            activeIndices[3] = activeIndices[2] + 1;
                        }
                    } else
                    {
                        activeIndices[3] = activeIndices[2] + 1;
                    }
                }
                while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead || heroes[activeIndices[2]].dead || heroes[activeIndices[3]].dead)
                {
                    if(++activeIndices[3] == heroes.length)
                    {
                        if(++activeIndices[2] == heroes.length - 1)
                        {
                            if(++activeIndices[1] == heroes.length - 2)
                            {
                                if(++activeIndices[0] == heroes.length - 3)
                                {
                                    activeIndices[0] = 0;
                                    activeIndices[1] = 1;
                                    activeIndices[2] = 2;
                                    activeIndices[3] = 3;
                                    continue;
                                }
                                activeIndices[1] = activeIndices[0] + 1;
                                activeIndices[2] = activeIndices[1] + 1;
                            } else
                            {
                                activeIndices[2] = activeIndices[1] + 1;
                            }
                        }
                        activeIndices[3] = activeIndices[2] + 1;
                    }
                }
            } else
            if(touchUp || touchLeft)
            {
                touchUp = false;
                touchLeft = false;
                // Backward step mirrors the triple case with one more level; with five heroes,
                // [0,1,2,3] wraps to [1,2,3,4].
                if(--activeIndices[3] == activeIndices[2])
                {
                    if(--activeIndices[2] == activeIndices[1])
                    {
                        if(--activeIndices[1] == activeIndices[0])
                        {
                            if(--activeIndices[0] == -1)
                            {
                                activeIndices[0] = heroes.length - 4;
                                activeIndices[1] = heroes.length - 3;
                                activeIndices[2] = heroes.length - 2;
                                activeIndices[3] = heroes.length - 1;
                            } else
                            {
                                activeIndices[1] = heroes.length - 3;
                                activeIndices[2] = heroes.length - 2;
                                activeIndices[3] = heroes.length - 1;
                            }
                        } else
                        {
                            activeIndices[2] = heroes.length - 2;
                            activeIndices[3] = heroes.length - 1;
                        }
                    } else
                    {
                        activeIndices[3] = heroes.length - 1;
                    }
                }
                while(heroes[activeIndices[0]].dead || heroes[activeIndices[1]].dead || heroes[activeIndices[2]].dead || heroes[activeIndices[3]].dead)
                {
                    if(--activeIndices[3] == activeIndices[2])
                    {
                        if(--activeIndices[2] == activeIndices[1])
                        {
                            if(--activeIndices[1] == activeIndices[0])
                            {
                                if(--activeIndices[0] == -1)
                                {
                                    activeIndices[0] = heroes.length - 4;
                                    activeIndices[1] = heroes.length - 3;
                                    activeIndices[2] = heroes.length - 2;
                                    activeIndices[3] = heroes.length - 1;
                                } else
                                {
                                    activeIndices[1] = heroes.length - 3;
                                    activeIndices[2] = heroes.length - 2;
                                    activeIndices[3] = heroes.length - 1;
                                }
                            } else
                            {
                                activeIndices[2] = heroes.length - 2;
                                activeIndices[3] = heroes.length - 1;
                            }
                        } else
                        {
                            activeIndices[3] = heroes.length - 1;
                        }
                    }
                }
            }
        } else
        if(targetCount == 5)
        {
            // Five targets cover every position, so direction input is only consumed and the
            // indices stay as they were when the array was built.
            if(touchUp || touchLeft)
            {
                touchUp = false;
                touchLeft = false;
            } else
            if(touchDown || touchRight)
            {
                touchDown = false;
                touchRight = false;
            }
        }
        // With targetCount outside 1 to 5, the array is returned as built and untouched.
        return activeIndices;
    }

    // Keeps the selected unit targets on living units, stepping through them in enemyOrder.
    private int[] aliveEnemies()
    {
        // Counts living units for the same shrinking rule used for heroes, applied here only to
        // counts 2 and 3.
        int aliveCount = 0;
        for(int idx = 0; idx < units.length; idx++)
        {
            if(!units[idx].isDead)
            {
                aliveCount++;
            }
        }

        switch(targetCount)
        {
        case 2:
            if(aliveCount < 2)
            {
                targetCount = 1;
            }
            break;

        case 3:
            if(aliveCount == 2)
            {
                targetCount = 2;
            } else
            if(aliveCount == 1)
            {
                targetCount = 1;
            }
            break;

        default:
            break;
        }
        // A fresh single-target selection starts on the first unit listed in enemyOrder rather
        // than on index 0.
        if(activeIndices == null)
        {
            activeIndices = new int[targetCount];
            for(int idx = 0; idx < activeIndices.length; idx++)
            {
                activeIndices[idx] = idx;
            }

            if(activeIndices.length == 1)
            {
                activeIndices[0] = enemyOrder[0];
            }
        }
        // A single target steps through units in enemyOrder sequence rather than by index. Only
        // party sizes 2 and 3 are handled; with any other units.length the selection is returned
        // unchanged.
        if(targetCount == 1)
        {
            if(units.length == 2)
            {
                // Moves off a dead unit to the next entry of enemyOrder. activeIndices[0] must
                // equal one of those entries, or this loop cannot move it.
                while(units[activeIndices[0]].isDead)
                {
                    if(activeIndices[0] == enemyOrder[0])
                    {
                        activeIndices[0] = enemyOrder[1];
                    } else
                    if(activeIndices[0] == enemyOrder[1])
                    {
                        activeIndices[0] = enemyOrder[0];
                    }
                }

                // With two units, any direction toggles to the other unit and stays put if that
                // one is dead; all four direction flags are then cleared.
                if(touchUp || touchLeft || touchDown || touchRight)
                {
                    if(activeIndices[0] == enemyOrder[0])
                    {
                        activeIndices[0] = enemyOrder[1];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[0];
                        }
                    } else
                    if(activeIndices[0] == enemyOrder[1])
                    {
                        activeIndices[0] = enemyOrder[0];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[1];
                        }
                    }
                    touchUp = false;
                    touchLeft = false;
                    touchDown = false;
                    touchRight = false;
                }
            } else
            if(units.length == 3)
            {
                // Same dead-skip as above for three units, cycling order[0], order[1], order[2],
                // then back to order[0].
                while(units[activeIndices[0]].isDead)
                {
                    if(activeIndices[0] == enemyOrder[0])
                    {
                        activeIndices[0] = enemyOrder[1];
                    } else
                    if(activeIndices[0] == enemyOrder[1])
                    {
                        activeIndices[0] = enemyOrder[2];
                    } else
                    if(activeIndices[0] == enemyOrder[2])
                    {
                        activeIndices[0] = enemyOrder[0];
                    }
                }

                // Up or left goes to the previous entry in enemyOrder and tries both other units
                // before falling back to the current one. For example, from order[0] it tries
                // order[2], then order[1], then stays on order[0].
                if(touchUp || touchLeft)
                {
                    if(activeIndices[0] == enemyOrder[0])
                    {
                        activeIndices[0] = enemyOrder[2];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[1];
                        }
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[0];
                        }
                    } else
                    if(activeIndices[0] == enemyOrder[1])
                    {
                        activeIndices[0] = enemyOrder[0];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[2];
                        }
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[1];
                        }
                    } else
                    if(activeIndices[0] == enemyOrder[2])
                    {
                        activeIndices[0] = enemyOrder[1];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[0];
                        }
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[2];
                        }
                    }
                    touchUp = false;
                    touchLeft = false;
                }
                // Down or right tries the next entry in enemyOrder first; for example, from
                // order[1] it tries order[2], then order[0], and otherwise stays.
                if(touchDown || touchRight)
                {
                    if(activeIndices[0] == enemyOrder[0])
                    {
                        activeIndices[0] = enemyOrder[1];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[2];
                        }
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[0];
                        }
                    } else
                    if(activeIndices[0] == enemyOrder[1])
                    {
                        activeIndices[0] = enemyOrder[2];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[0];
                        }
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[1];
                        }
                    } else
                    if(activeIndices[0] == enemyOrder[2])
                    {
                        activeIndices[0] = enemyOrder[0];
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[1];
                        }
                        if(units[activeIndices[0]].isDead)
                        {
                            activeIndices[0] = enemyOrder[2];
                        }
                    }
                    touchDown = false;
                    touchRight = false;
                }
            }
            return activeIndices;
        }
        // Two targets reuse the ordered-pair stepping from aliveHeroes, this time over unit
        // indices.
        if(targetCount == 2)
        {
            while(units[activeIndices[0]].isDead || units[activeIndices[1]].isDead)
            {
                if(++activeIndices[1] == units.length)
                {
                    if(++activeIndices[0] == units.length - 1)
                    {
                        activeIndices[0] = 0;
                        activeIndices[1] = 1;
                    } else
                    {
                        activeIndices[1] = activeIndices[0] + 1;
                    }
                }
            }

            // Forward step; down or right is checked before up or left, as in aliveHeroes.
            if(touchDown || touchRight)
            {
                touchRight = false;
                touchDown = false;
                if(++activeIndices[1] == units.length)
                {
                    if(++activeIndices[0] == units.length - 1)
                    {
                        activeIndices[0] = 0;
                        activeIndices[1] = 1;
                    } else
                    {
                        activeIndices[1] = activeIndices[0] + 1;
                    }
                }
                while(units[activeIndices[0]].isDead || units[activeIndices[1]].isDead)
                {
                    if(++activeIndices[1] == units.length)
                    {
                        if(++activeIndices[0] == units.length - 1)
                        {
                            activeIndices[0] = 0;
                            activeIndices[1] = 1;
                        } else
                        {
                            activeIndices[1] = activeIndices[0] + 1;
                        }
                    }
                }

            } else
            if(touchUp || touchLeft)
            {
                touchUp = false;
                touchLeft = false;
                // Backward step; with three units, [0,1] wraps to [1,2], and [1,2] becomes [0,2].
                if(--activeIndices[1] == activeIndices[0])
                {
                    if(--activeIndices[0] == -1)
                    {
                        activeIndices[0] = units.length - 2;
                        activeIndices[1] = units.length - 1;
                    } else
                    {
                        activeIndices[1] = units.length - 1;
                    }
                }
                while(units[activeIndices[0]].isDead || units[activeIndices[1]].isDead)
                {
                    if(--activeIndices[1] == activeIndices[0])
                    {
                        if(--activeIndices[0] == -1)
                        {
                            activeIndices[0] = units.length - 2;
                            activeIndices[1] = units.length - 1;
                        } else
                        {
                            activeIndices[1] = units.length - 1;
                        }
                    }
                }

            }
        } else
        if(targetCount == 3)
        {
            // Three targets take every position, so input is only consumed.
            if(touchUp || touchLeft)
            {
                touchUp = false;
                touchLeft = false;
            } else
            if(touchDown || touchRight)
            {
                touchDown = false;
                touchRight = false;
            }
        }
        return activeIndices;
    }

    /**
     * Clears paging and row position so the next table shown by drawTurnPanel starts on its first
     * row and first page. targetFound is reset only here, not between rows.
     */
    private void resetFightState()
    {
        textOffset = 0;
        textEnded = false;
        statIndex = 0;
        targetFound = false;
    }

    private String readTextFile(String path, int sizeKb)
    {
        byte buffer[] = new byte[(sizeKb + 1) * 1024];
        String text;
        try
        {
            InputStream stream = CachedAssetStream.open2(getClass(), path);
            // skip the UTF-8 byte order mark
            stream.skip(3L);
            stream.read(buffer);
            stream.close();
            text = new String(buffer, "UTF-8");
        }
        catch(Exception e)
        {
            System.out.println(new StringBuffer("readUTF Error:").append(e.toString()).toString());
            text = "";
        }
        return text;
    }

    /**
     * Draws the shared charImage marker, not the sprite's own frames, at the sprite position
     * shifted by the given offset and the current bobOffset. Anchor 20 is TOP | LEFT.
     */
    private void drawSpriteAt(Graphics g, Sprite sprite, int dx, int dy)
    {
        g.drawImage(charImage, sprite.x + dx, sprite.y + dy + bobOffset, 20);
    }

    /**
     * Draws the charImage marker at the hero's animated offset, then a health bar centred above
     * the sprite. The bar is a black 52 by 5 frame at x - 26, y - 5 with three one-pixel coloured
     * rows of barWidth inside it.
     */
    private void drawHeroHealthBar(Graphics g, Hero hero)
    {
        int barWidth = 50;
        int offsetX = hero.animOffsetX;
        int offsetY = hero.animOffsetY;
        g.drawImage(charImage, offsetX + hero.sprite.x, offsetY + hero.sprite.y + bobOffset, 20);
        g.setColor(0);
        // Scales hp to 0..50 by dividing by maxHp / 50 in integer steps; for example, maxHp 200
        // gives a divisor of 4, so hp 120 draws 30 pixels. maxHp must be at least 50 for the
        // divisor to be non-zero. Results above 50 keep the default width of 50; for example,
        // maxHp 199 gives divisor 3, so full hp 199 would give 66.
        int scaledHp = hero.hp / (hero.maxHp / 50);
        if(scaledHp <= 50)
        {
            barWidth = scaledHp;
        }
        g.fillRect(hero.sprite.x - 26, hero.sprite.y - 5, 52, 5);
        g.setColor(11861946);
        g.fillRect(hero.sprite.x - 26 + 1, (hero.sprite.y + 1) - 5, barWidth, 1);
        g.setColor(65280);
        g.fillRect(hero.sprite.x - 26 + 1, (hero.sprite.y + 2) - 5, barWidth, 1);
        g.setColor(26112);
        g.fillRect(hero.sprite.x - 26 + 1, (hero.sprite.y + 3) - 5, barWidth, 1);
    }

    // Draws two lines of the text page; '+' starts a red run, '#' switches back to white.
    private void drawTextBox(StringBuffer text, int x, int y, Graphics g)
    {
        // The pen position restarts on each call. touchActive stays false until the page is drawn,
        // so a tap before then does not turn the page.
        textCol = 0;
        textRow = 0;
        touchActive = false;
        // Colour changes are stored as absolute character positions, held as strings, measured in
        // the text after its markers are removed.
        Vector redPositions = new Vector();
        Vector whitePositions = new Vector();
        boolean highlight = false;
        // Strips markers from the buffer in place, so callers pass a fresh StringBuffer every
        // frame. Every character inside a red run is recorded, not just the first, so a page that
        // starts mid-run is still red. A '#' records the position of the character that follows
        // it, and pos-- makes the loop re-examine that character.
        for(int pos = 0; pos < text.length(); pos++)
        {
            if(text.charAt(pos) == '+')
            {
                text.deleteCharAt(pos);
                highlight = true;
            }
            if(text.charAt(pos) == '#')
            {
                whitePositions.addElement(new StringBuffer(String.valueOf(pos)).toString());
                text.deleteCharAt(pos);
                highlight = false;
                pos--;
                continue;
            }
            if(highlight)
            {
                redPositions.addElement(new StringBuffer(String.valueOf(pos)).toString());
            }
        }

        // Draws two lines of lineCharCount slots starting at textOffset; for example,
        // lineCharCount 10 shows characters textOffset to textOffset + 19. Slot 10 starts the
        // second row, one font height plus 2 lower.
        for(int slot = 0; slot < (lineCharCount << 1); slot++)
        {
            if(slot == lineCharCount)
            {
                textCol = 0;
                textRow += GameConfig2.defaultFont.getHeight() + 2;
            }
            // A slot changes the colour only when its absolute position was recorded; otherwise
            // the colour the caller set, or the last one chosen here, carries on.
            for(int idx = 0; idx < redPositions.size(); idx++)
            {
                if(textOffset + slot == Integer.parseInt(redPositions.elementAt(idx).toString()))
                {
                    g.setColor(GameConfig2.colorRed);
                }
            }

            for(int idx = 0; idx < whitePositions.size(); idx++)
            {
                if(textOffset + slot == Integer.parseInt(whitePositions.elementAt(idx).toString()))
                {
                    g.setColor(GameConfig2.colorWhite);
                }
            }

            // Slots past the end draw nothing and mark the text finished. Reaching the last
            // character also marks it, so the page that shows the end is the last page.
            if(textOffset + slot < text.length())
            {
                g.drawChar(text.charAt(textOffset + slot), textCol + x, textRow + y, 20);
                textCol += GameConfig2.defaultFont.charWidth(text.charAt(textOffset + slot));
            } else
            {
                textEnded = true;
            }
            if(textOffset + slot + 1 == text.length())
            {
                textEnded = true;
            }
        }

        // With a press image configured, the blinking cursor is parked off-screen; otherwise it
        // sits at the right edge below the second line.
        if(GameConfig2.pressImage != null)
        {
            cursorSprite.setPosition(-999, -999);
        } else
        {
            cursorSprite.setPosition(GameConfig2.screenWidth - 3, GameConfig2.defaultFont.getHeight() + y + 2 + GameConfig2.defaultFont.getHeight() + 3);
        }
        cursorSprite.paint(g);
        cursorSprite.nextFrame();
        // Pages may now be turned, because markAttackTouch and markSkipTouch set touchAction only
        // while this is true.
        touchActive = true;
        // A confirm on the last page ends this row, and drawTurnPanel then moves to the next row.
        // Otherwise the view advances by two lines, for example from 0 to 20 with lineCharCount
        // 10. Either way touchActive drops and touchAction is consumed.
        if(touchAction)
        {
            if(textEnded)
            {
                turnEnded = true;
            } else
            {
                textOffset += (lineCharCount << 1);
            }
            touchActive = false;
        }
        if(touchAction)
        {
            touchAction = false;
        }
    }

    /**
     * Draws the current row of the hero or enemy script with portrait, speaker name and paged
     * text, and returns true once statIndex has passed the last row. Each row holds a name, the
     * text, a flag compared with "0", a portrait id (-1 for none) and a portrait action. An action
     * of 10 or more means the portrait sits at the right edge using action minus 10.
     */
    private boolean drawTurnPanel(Graphics g, boolean heroSide)
    {
        boolean finished = false;
        if(heroStats != null && statIndex == heroStats.length && heroSide)
        {
            finished = true;
        } else
        if(enemyStats != null && statIndex == enemyStats.length && !heroSide)
        {
            finished = true;
        } else
        {
            // Panel height is two font lines plus 14 pixels of padding. The portrait is placed at
            // its top edge, and the text starts 6 pixels below that edge.
            int panelHeight = GameConfig2.defaultFont.getHeight() + 6 + 2 + GameConfig2.defaultFont.getHeight() + 3 + 3;
            if(heroSide)
            {
                // Fields 3 and 4 must hold integers, or parseInt throws.
                int headId = Integer.parseInt(heroStats[statIndex][3]);
                int headAction = Integer.parseInt(heroStats[statIndex][4]);
                if(headId != -1)
                {
                    // The portrait is loaded only after headWaitCount exceeds retryInterval, and
                    // until then the method returns early without drawing text. For example, with
                    // retryInterval 0 the portrait loads on the second call.
                    if(portraitSprite == null)
                    {
                        if(headWaitCount++ > retryInterval)
                        {
                            portraitSprite = new Sprite(new StringBuffer("/head/").append(headId).append(".sprite").toString(), new StringBuffer("/head/").append(headId).append(".png").toString());
                            headWaitCount = 0;
                        }
                        return finished;
                    }
                    // An action of 10 or more places the portrait at x = screenWidth and plays
                    // headAction - 10, so 12 plays action 2 on the right. Smaller values place it
                    // at x = 0 and use the value itself.
                    if(headAction >= 10)
                    {
                        portraitSprite.setPosition(GameConfig2.screenWidth, GameConfig2.screenHeight - panelHeight);
                    } else
                    {
                        portraitSprite.setPosition(0, GameConfig2.screenHeight - panelHeight);
                    }
                    if(headAction >= 10)
                    {
                        if(portraitSprite.action != headAction - 10)
                        {
                            portraitSprite.setAction(headAction - 10);
                        }
                    } else
                    if(portraitSprite.action != headAction)
                    {
                        portraitSprite.setAction(headAction);
                    }
                    portraitSprite.paint(g);
                    portraitSprite.nextFrame();
                    // The name-tag flag follows the portrait side: true for the right-hand form,
                    // false otherwise.
                    if(headAction >= 10)
                    {
                        Hud.paintMessage(g, heroStats[statIndex][0], true);
                    } else
                    {
                        Hud.paintMessage(g, heroStats[statIndex][0], false);
                    }
                } else
                if(heroStats[statIndex][2].equals("0"))
                {
                    // Without a portrait, field 2 equal to "0" picks the same flag as a right-hand
                    // portrait.
                    Hud.paintMessage(g, heroStats[statIndex][0], true);
                } else
                {
                    Hud.paintMessage(g, heroStats[statIndex][0], false);
                }
                // The panel and white text colour are set after the name tag, and drawTextBox
                // relies on this colour for text before any marker.
                Hud.paintCenteredPanel(g, 0);
                g.setColor(GameConfig2.colorWhite);
                drawTextBox(new StringBuffer(heroStats[statIndex][1]), 6, (GameConfig2.screenHeight - panelHeight) + 6, g);
            } else
            {
                int headId = Integer.parseInt(enemyStats[statIndex][3]);
                int headAction = Integer.parseInt(enemyStats[statIndex][4]);
                // Enemy rows load and place their portrait exactly as hero rows do; the name tag
                // is chosen further down instead.
                if(headId != -1)
                {
                    if(portraitSprite == null)
                    {
                        if(headWaitCount++ > retryInterval)
                        {
                            portraitSprite = new Sprite(new StringBuffer("/head/").append(headId).append(".sprite").toString(), new StringBuffer("/head/").append(headId).append(".png").toString());
                            headWaitCount = 0;
                        }
                        return finished;
                    }
                    if(headAction >= 10)
                    {
                        portraitSprite.setPosition(GameConfig2.screenWidth, GameConfig2.screenHeight - panelHeight);
                    } else
                    {
                        portraitSprite.setPosition(0, GameConfig2.screenHeight - panelHeight);
                    }
                    if(headAction >= 10)
                    {
                        if(portraitSprite.action != headAction - 10)
                        {
                            portraitSprite.setAction(headAction - 10);
                        }
                    } else
                    if(portraitSprite.action != headAction)
                    {
                        portraitSprite.setAction(headAction);
                    }
                    portraitSprite.paint(g);
                    portraitSprite.nextFrame();
                }
                // A row with field 2 "0" is spoken under a hero label. The first time such a row
                // is reached, a speaker naming a dead hero is replaced by the first living hero's
                // label.
                if(enemyStats[statIndex][2].equals("0"))
                {
                    // targetFound is cleared only by resetFightState, so this check runs once per
                    // table, on the first matching row, and writes the replacement into enemyStats
                    // itself.
                    if(!targetFound)
                    {
                        targetFound = true;
                        boolean speakerDead = false;
                        for(int idx = 0; idx < heroes.length; idx++)
                        {
                            if(enemyStats[statIndex][0].equals(heroes[idx].label) && heroes[idx].dead)
                            {
                                speakerDead = true;
                            }
                        }

                        // a dead speaker hands the line to the first living hero
                        if(speakerDead)
                        {
                            for(int idx = 0; idx < heroes.length; idx++)
                            {
                                if(!heroes[idx].dead)
                                {
                                    enemyStats[statIndex][0] = heroes[idx].label;
                                    break;
                                }
                            }

                        }
                    }
                    // The flag follows the portrait side when there is a portrait, and is true
                    // without one.
                    if(Integer.parseInt(enemyStats[statIndex][3]) != -1)
                    {
                        if(headAction >= 10)
                        {
                            Hud.paintMessage(g, enemyStats[statIndex][0], true);
                        } else
                        {
                            Hud.paintMessage(g, enemyStats[statIndex][0], false);
                        }
                    } else
                    {
                        Hud.paintMessage(g, enemyStats[statIndex][0], true);
                    }
                } else
                {
                    // Rows whose field 2 is not "0" always get the false flag.
                    Hud.paintMessage(g, enemyStats[statIndex][0], false);
                }
                Hud.paintCenteredPanel(g, 0);
                g.setColor(GameConfig2.colorWhite);
                drawTextBox(new StringBuffer(enemyStats[statIndex][1]), 6, (GameConfig2.screenHeight - panelHeight) + 6, g);
            }
            // turnEnded comes from drawTextBox on a confirm at the last page. The next row then
            // starts at its first page and loads its own portrait.
            if(turnEnded)
            {
                turnEnded = false;
                statIndex++;
                textOffset = 0;
                textEnded = false;
                if(portraitSprite != null)
                {
                    portraitSprite.image = null;
                    portraitSprite = null;
                }
            }
        }
        return finished;
    }

    // Splits one line into up to ten fields separated by '/', ',' or ':'.
    private static String[] splitFields(StringBuffer line)
    {
        // Ten buffers are prepared up front, so a line may hold at most nine separators. Unused
        // fields come back as "" rather than null; for example, "a/b,c" gives "a", "b", "c" and
        // seven empty strings.
        StringBuffer fieldBuffers[] = new StringBuffer[10];
        for(int idx = 0; idx < fieldBuffers.length; idx++)
        {
            fieldBuffers[idx] = new StringBuffer();
        }

        int field = 0;
        for(int pos = 0; pos < line.length(); pos++)
        {
            // Carriage returns are dropped, so CRLF files split the same way as LF files.
            if(line.charAt(pos) != '\r')
            {
                if(line.charAt(pos) == '/' || line.charAt(pos) == ',' || line.charAt(pos) == ':')
                {
                    field++;
                } else
                {
                    fieldBuffers[field].append(line.charAt(pos));
                }
            }
        }

        String fields[] = new String[10];
        for(int idx = 0; idx < fields.length; idx++)
        {
            fields[idx] = fieldBuffers[idx].toString();
        }

        return fields;
    }

    /**
     * Returns true if GameState.current appears anywhere in ids, and false for an empty array.
     * initBattle uses it with getUnitIds() to set bossFight.
     */
    private static boolean containsTarget(int ids[])
    {
        boolean found = false;
        for(int idx = 0; idx < ids.length; idx++)
        {
            if(ids[idx] == GameState.current)
            {
                found = true;
            }
        }

        return found;
    }

    /**
     * Pointer counterpart of markSkipTouch: a tap at positive coordinates counts as a confirm only
     * while the text box waits and no confirm is pending.
     */
    private void markAttackTouch(int x, int y)
    {
        if(touchActive && x > 0 && y > 0 && !touchAction)
        {
            touchAction = true;
        }
    }

    /**
     * Replaces the skill effect sprite with the one named in TextTable.levels[index][0] and
     * remembers the index in xgIndex. The old sprite and its image reference are cleared before
     * the new one is loaded.
     */
    private void loadEffectSprite(int index)
    {
        xgIndex = index;
        if(effectSprite != null)
        {
            effectSprite.image = null;
            effectSprite = null;
        }
        effectSprite = new Sprite(new StringBuffer("/xg/").append(TextTable.levels[index][0]).append(".sprite").toString(), new StringBuffer("/xg/").append(TextTable.levels[index][0]).append(".png").toString());
    }

    // Draws all fighters sorted by their y position so lower ones overlap higher ones.
    private void drawFightScene(Graphics g)
    {
        // Collects the y of every hero and unit as the depth rows to draw.
        Vector depths = new Vector();
        for(int idx = 0; idx < heroes.length; idx++)
        {
            depths.addElement(new StringBuffer(String.valueOf(heroes[idx].sprite.y)).toString());
        }

        for(int idx = 0; idx < units.length; idx++)
        {
            depths.addElement(new StringBuffer(String.valueOf(units[idx].sprite.y)).toString());
        }

        // The active unit is asked to add its effect rows while it is in state 8 past steps 0, -1
        // and -2, or in state 9 at step 1. The per-row drawing below checks the same conditions,
        // so each effect row exists when its effect is drawn.
        if(units[activeUnitIndex].state == 8)
        {
            if(units[activeUnitIndex].sequenceStep != 0 && units[activeUnitIndex].sequenceStep != -1 && units[activeUnitIndex].sequenceStep != -2)
            {
                units[activeUnitIndex].listTargetPositions(depths);
            }
        } else
        if(units[activeUnitIndex].state == 9 && units[activeUnitIndex].sequenceStep == 1)
        {
            units[activeUnitIndex].listRowPositions(depths);
        }
        // Likewise for the active hero in state 2 beyond sub-state 1, or in state 18 at sub-state
        // 2.
        if(heroes[activeHeroIndex].state == 2)
        {
            if(heroes[activeHeroIndex].subState > 1)
            {
                heroes[activeHeroIndex].collectUnitRows(depths);
            }
        } else
        if(heroes[activeHeroIndex].state == 18 && heroes[activeHeroIndex].subState == 2)
        {
            heroes[activeHeroIndex].collectAllyRows(depths);
        }
        int sorted[] = new int[depths.size()];
        for(int idx = 0; idx < sorted.length; idx++)
        {
            sorted[idx] = Integer.parseInt(depths.elementAt(idx).toString());
        }

        // Equal rows are collapsed by turning every other copy into -1; for example, [40, 60, 40]
        // becomes [40, 60, -1]. Fighters sharing a y are therefore drawn once rather than once per
        // entry.
        for(int outer = 0; outer < sorted.length; outer++)
        {
            for(int inner = 0; inner < sorted.length; inner++)
            {
                if(sorted[outer] == sorted[inner] && inner != outer)
                {
                    sorted[inner] = -1;
                }
            }

        }

        // Selection sort runs together with drawing. After the inner loop, sorted[outer] is the
        // smallest remaining row, so rows are drawn top to bottom and lower fighters overlap
        // higher ones.
        for(int outer = 0; outer < sorted.length; outer++)
        {
            for(int inner = outer + 1; inner < sorted.length; inner++)
            {
                if(sorted[inner] < sorted[outer])
                {
                    int swap = sorted[inner];
                    sorted[inner] = sorted[outer];
                    sorted[outer] = swap;
                }
            }

            // Within one row, heroes are drawn before units once attackStarted is set, and units
            // first otherwise, so the later group appears on top.
            if(attackStarted)
            {
                for(int idx = 0; idx < heroes.length; idx++)
                {
                    if(sorted[outer] == heroes[idx].sprite.y)
                    {
                        heroes[idx].updateAndDraw(g);
                    }
                }

                for(int idx = 0; idx < units.length; idx++)
                {
                    if(sorted[outer] == units[idx].sprite.y)
                    {
                        units[idx].paintState(g);
                    }
                }

                // Hit effects are drawn after the bodies of the same row, each only while its
                // group flag is on.
                if(heroFxActive)
                {
                    for(int idx = 0; idx < heroes.length; idx++)
                    {
                        if(sorted[outer] == heroes[idx].sprite.y)
                        {
                            heroes[idx].drawEffects(g);
                        }
                    }

                }
                if(unitFxActive)
                {
                    for(int idx = 0; idx < units.length; idx++)
                    {
                        if(sorted[outer] == units[idx].sprite.y)
                        {
                            units[idx].drawEffect(g);
                        }
                    }

                }
            } else
            {
                for(int idx = 0; idx < units.length; idx++)
                {
                    if(sorted[outer] == units[idx].sprite.y)
                    {
                        units[idx].paintState(g);
                    }
                }

                for(int idx = 0; idx < heroes.length; idx++)
                {
                    if(sorted[outer] == heroes[idx].sprite.y)
                    {
                        heroes[idx].updateAndDraw(g);
                    }
                }

                if(heroFxActive)
                {
                    for(int idx = 0; idx < heroes.length; idx++)
                    {
                        if(sorted[outer] == heroes[idx].sprite.y)
                        {
                            heroes[idx].drawEffects(g);
                        }
                    }

                }
                if(unitFxActive)
                {
                    for(int idx = 0; idx < units.length; idx++)
                    {
                        if(sorted[outer] == units[idx].sprite.y)
                        {
                            units[idx].drawEffect(g);
                        }
                    }

                }
            }
            // The active fighters' effects are also drawn per row and receive the row's y, so they
            // interleave with the bodies at the right depth.
            if(units[activeUnitIndex].state == 8)
            {
                if(units[activeUnitIndex].sequenceStep != 0 && units[activeUnitIndex].sequenceStep != -1 && units[activeUnitIndex].sequenceStep != -2)
                {
                    units[activeUnitIndex].playTargetEffect(sorted[outer], g);
                }
            } else
            if(units[activeUnitIndex].state == 9 && units[activeUnitIndex].sequenceStep == 1)
            {
                units[activeUnitIndex].playUnitEffect(sorted[outer], g);
            }
            if(heroes[activeHeroIndex].state == 2)
            {
                if(heroes[activeHeroIndex].subState > 1)
                {
                    heroes[activeHeroIndex].drawEffectOnUnits(sorted[outer], g);
                }
            } else
            if(heroes[activeHeroIndex].state == 18 && heroes[activeHeroIndex].subState == 2)
            {
                heroes[activeHeroIndex].drawEffectOnAllies(sorted[outer], g);
            }
        }

        // drawPopups and paintHits run after all rows, so they overlay every fighter.
        for(int idx = 0; idx < heroes.length; idx++)
        {
            heroes[idx].drawPopups(g);
        }

        for(int idx = 0; idx < units.length; idx++)
        {
            units[idx].paintHits(g);
        }

        // The sw animation plays while cardFxActive is set, then stops and rewinds to frame 0 when
        // it reaches its second-to-last frame.
        if(cardFxActive)
        {
            if(swSprite.frame == swSprite.getFrameCount() - 2)
            {
                swSprite.setFrame(0);
                cardFxActive = false;
            } else
            {
                swSprite.nextFrame();
            }
        }
        // The shared dj animation times every hit effect. When it reaches its second-to-last
        // frame, all effectActive and hitEffectVisible flags are cleared together and both group
        // flags drop.
        if(heroFxActive || unitFxActive)
        {
            djSprite.nextFrame();
            if(djSprite.frame == djSprite.getFrameCount() - 2)
            {
                if(unitFxActive)
                {
                    for(int idx = 0; idx < units.length; idx++)
                    {
                        if(units[idx].effectActive)
                        {
                            units[idx].effectActive = false;
                        }
                    }

                }
                if(heroFxActive)
                {
                    for(int idx = 0; idx < heroes.length; idx++)
                    {
                        if(heroes[idx].hitEffectVisible)
                        {
                            heroes[idx].hitEffectVisible = false;
                        }
                    }

                }
                djSprite.setFrame(0);
                heroFxActive = false;
                unitFxActive = false;
            }
        }
    }

    /**
     * Key counterpart of markAttackTouch: keyLeft or keyCode5 confirms the text box, but only
     * while it waits and no confirm is pending.
     */
    private void markSkipTouch(int key)
    {
        if(touchActive && (key == GameConfig2.keyLeft || key == GameConfig2.keyCode5) && !touchAction)
        {
            touchAction = true;
        }
    }

    /**
     * Frame handler for screenMode 4: marks the selected units and shows any pending refusal
     * message. On confirm it starts either the skill on all selected units or an item use on the
     * first selected unit.
     */
    private void updateUnits(Graphics g)
    {
        // aliveEnemies() is called many times per frame. The first call applies and clears any
        // direction press, so later calls return the same selection.
        for(int idx = 0; idx < aliveEnemies().length; idx++)
        {
            // Units showing action 2 are marked at their anchor offset, others at their regular
            // offset.
            if(units[aliveEnemies()[idx]].sprite.action == 2)
            {
                drawSpriteAt(g, units[aliveEnemies()[idx]].sprite, units[aliveEnemies()[idx]].anchorX, units[aliveEnemies()[idx]].anchorY);
            } else
            {
                drawSpriteAt(g, units[aliveEnemies()[idx]].sprite, units[aliveEnemies()[idx]].offsetX, units[aliveEnemies()[idx]].offsetY);
            }
        }

        // bobOffset swings one step per frame between -2 and 2: 0, 1, 2, 1, 0, -1, -2, -1, 0.
        // drawSpriteAt and drawHeroHealthBar add it to the marker y.
        if(bobDirection)
        {
            if(++bobOffset == 2)
            {
                bobDirection = false;
            }
        } else
        if(--bobOffset == -2)
        {
            bobDirection = true;
        }
        // While a refusal is pending, its message blocks confirm and menu input. eventKind 1 shows
        // turnLabels[0] and any other value shows turnLabels[1]. Once the dialog finishes,
        // eventKind returns to 0 so the next confirm is checked afresh.
        if(itemPending)
        {
            String textId = eventKind == 1 ? turnLabels[0] : turnLabels[1];
            if(dialog.drawMessage(textId, g, true))
            {
                dialog.reset();
                itemPending = false;
                eventKind = 0;
            }
        } else
        if(touchMenu)
        {
            // A menu press returns to the command menu (screenMode 1) with top-bar status 0.
            stateTimer = 0;
            screenMode = 1;
            touchMenu = false;
        } else
        if(touchAction)
        {
            // A chosen skill (attackPending) hits every selected unit: targetUnits copies the
            // selection, the active unit goes to state 9, and the animation starts with input mode
            // 0.
            if(attackPending)
            {
                targetUnits = new int[aliveEnemies().length];
                for(int idx = 0; idx < targetUnits.length; idx++)
                {
                    targetUnits[idx] = aliveEnemies()[idx];
                }

                units[activeUnitIndex].state = 9;
                screenMode = 0;
                startAnim();
            } else
            {
                // Item path: heroId holds the item set by beginAction. Slot kinds 1 and 4 are
                // refused at full hp (eventKind 1), kinds 2 and 5 at full mp (eventKind 2), and
                // any other kind is not refused.
                int roleId = units[aliveEnemies()[0]].roleId;
                int slotKind = ItemUtil.getSlotKind(heroId);
                if(slotKind != 1 && slotKind != 4)
                {
                    if((slotKind == 2 || slotKind == 5) && CharacterStats.mp[roleId] >= CharacterStats.getMaxMp(roleId))
                    {
                        eventKind = 2;
                    }
                } else
                if(CharacterStats.hp[roleId] >= CharacterStats.getMaxHp(roleId))
                {
                    eventKind = 1;
                }
                // If nothing refused the item, its effect value goes into damageValue and the
                // first selected unit alone becomes the target.
                if(eventKind == 0)
                {
                    damageValue = ItemUtil.computeEffectValue(roleId, heroId);
                    targetUnits = new int[1];
                    targetUnits[0] = aliveEnemies()[0];
                    units[activeUnitIndex].state = 9;
                    screenMode = 0;
                    startAnim();
                } else
                {
                    itemPending = true;
                }
            }
            touchAction = false;
        }
    }

    /**
     * Frame handler for screenMode 2: marks the selected heroes with health bars and a
     * right-aligned list of their labels, and on confirm starts the attack or skill.
     */
    private void drawPlayerTurn(Graphics g)
    {
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        // Each label row is one font height plus 2 lower than the last, starting at font height +
        // 11. Anchor 24 is TOP | RIGHT, so the list hugs the right edge. Labels are red in a boss
        // fight and white otherwise, and isRunning appends the row id.
        for(int idx = 0; idx < aliveHeroes().length; idx++)
        {
            drawHeroHealthBar(g, heroes[aliveHeroes()[idx]]);
            if(bossFight)
            {
                if(GameConfig2.isRunning)
                {
                    String text = new StringBuffer(String.valueOf(heroes[aliveHeroes()[idx]].label)).append(heroes[aliveHeroes()[idx]].rowId).toString();
                    RenderUtil.drawOutlinedText(g, text, GameConfig2.screenWidth - 2, (GameConfig2.defaultFont.getHeight() + 2) * idx + GameConfig2.defaultFont.getHeight() + 3 + 8, 24, 16711680, 0);
                } else
                {
                    String text = heroes[aliveHeroes()[idx]].label;
                    RenderUtil.drawOutlinedText(g, text, GameConfig2.screenWidth - 2, (GameConfig2.defaultFont.getHeight() + 2) * idx + GameConfig2.defaultFont.getHeight() + 3 + 8, 24, 16711680, 0);
                }
            } else
            if(GameConfig2.isRunning)
            {
                String text = new StringBuffer(String.valueOf(heroes[aliveHeroes()[idx]].label)).append(heroes[aliveHeroes()[idx]].rowId).toString();
                RenderUtil.drawOutlinedText(g, text, GameConfig2.screenWidth - 2, (GameConfig2.defaultFont.getHeight() + 2) * idx + GameConfig2.defaultFont.getHeight() + 3 + 8, 24, 16777215, 0);
            } else
            {
                String text = heroes[aliveHeroes()[idx]].label;
                RenderUtil.drawOutlinedText(g, text, GameConfig2.screenWidth - 2, (GameConfig2.defaultFont.getHeight() + 2) * idx + GameConfig2.defaultFont.getHeight() + 3 + 8, 24, 16777215, 0);
            }
        }

        if(bobDirection)
        {
            if(++bobOffset == 2)
            {
                bobDirection = false;
            }
        } else
        if(--bobOffset == -2)
        {
            bobDirection = true;
        }
        if(touchMenu)
        {
            stateTimer = 0;
            screenMode = 1;
            touchMenu = false;
        } else
        if(touchAction)
        {
            // A skill hits every selected hero, with the unit in state 8. A plain attack takes
            // only the first selected hero as activeHeroIndex, with the unit in state 2.
            if(attackPending)
            {
                targetUnits = new int[aliveHeroes().length];
                for(int idx = 0; idx < targetUnits.length; idx++)
                {
                    targetUnits[idx] = aliveHeroes()[idx];
                }

                units[activeUnitIndex].state = 8;
            } else
            {
                activeHeroIndex = aliveHeroes()[0];
                units[activeUnitIndex].state = 2;
            }
            screenMode = 0;
            startAnim();
            touchAction = false;
        }
    }

    /**
     * Flow for screenMode 8 once every unit has fallen, as set by advanceTurn; menuState steps it.
     */
    private void runPlayerChoice(Graphics g)
    {
        // Pending input is discarded one flag per frame, in this priority order, while this flow
        // runs.
        if(touchMenu)
        {
            touchMenu = false;
        } else
        if(touchAction)
        {
            touchAction = false;
        } else
        if(touchUp)
        {
            touchUp = false;
        } else
        if(touchDown)
        {
            touchDown = false;
        } else
        if(touchLeft)
        {
            touchLeft = false;
        } else
        if(touchRight)
        {
            touchRight = false;
        }
        switch(menuState)
        {
        case 0:
            // canSkip, taken from hasBonus, leads to the restore path. Otherwise a cutscene may
            // start when sound and flagAu are on, and the title message follows either way.
            if(canSkip)
            {
                menuState = 1;
                break;
            }
            if(GameConfig2.soundEnabled && canvas.flagAu)
            {
                canvas.startCutscene(GameConfig2.retryCount, 3, 3, false);
                menuState = 2;
                break;
            }
            menuState = 2;
            break;

        case 1:
            // Restores every unit to full hp and mp before switching the canvas to state 4.
            for(int idx = 0; idx < units.length; idx++)
            {
                CharacterStats.hp[units[idx].roleId] = CharacterStats.getMaxHp(units[idx].roleId);
                CharacterStats.mp[units[idx].roleId] = CharacterStats.getMaxMp(units[idx].roleId);
            }

            canvas.transitioning = true;
            canvas.state = 4;
            break;

        case 2:
            // Shows the title until it is dismissed. Then, when isMuted is set and gold is
            // positive, menuState becomes 3; otherwise the canvas goes to state 11.
            if(dialog.drawMessage(title, g, true))
            {
                if(GameConfig2.isMuted && CharacterStats.gold > 0)
                {
                    menuState = 3;
                    break;
                }
                canvas.transitioning = true;
                canvas.state = 11;
            }
            break;

        // Case 4 blanks the screen for one frame as the canvas switches to state 11.
        case 4:
            g.setColor(0);
            g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
            canvas.transitioning = true;
            canvas.state = 11;
            break;

        default:
            break;
        }
    }

    /**
     * Frame handler for screenMode 7: menuSubState 0 picks one of three messages, and the later
     * cases act once the chosen message is dismissed. showingHud, copied from bossFight, always
     * forces the third message.
     */
    private void runEnemyChoice(Graphics g)
    {
        if(touchMenu)
        {
            touchMenu = false;
        } else
        if(touchAction)
        {
            touchAction = false;
        } else
        if(touchUp)
        {
            touchUp = false;
        } else
        if(touchDown)
        {
            touchDown = false;
        } else
        if(touchLeft)
        {
            touchLeft = false;
        } else
        if(touchRight)
        {
            touchRight = false;
        }
        switch(menuSubState)
        {
        case 0:
            // A roll returning 1 picks message 0, and any other value picks message 1, unless
            // showingHud overrides both.
            if(RenderUtil.randomInRange(0, 4) == 1)
            {
                menuSubState = 1;
            } else
            {
                menuSubState = 2;
            }
            if(showingHud)
            {
                menuSubState = 3;
            }
            break;

        case 1:
            // After message 0, fallen units are set to 1 hp and the canvas goes to state 4.
            if(dialog.drawMessage(dialogOptions[0], g, true))
            {
                for(int idx = 0; idx < units.length; idx++)
                {
                    if(units[idx].isDead)
                    {
                        CharacterStats.hp[units[idx].roleId] = 1;
                    }
                }

                canvas.transitioning = true;
                canvas.state = 4;
            }
            break;

        case 2:
            // After message 1 the dialog is reset and turnPending is set, so advanceTurn hands
            // control to the next fighter with input in mode 0.
            if(dialog.drawMessage(dialogOptions[1], g, true))
            {
                dialog.reset();
                menuSubState = 0;
                turnPending = true;
                screenMode = 0;
            }
            break;

        case 3:
            // After message 2 the command menu (screenMode 1) returns.
            if(dialog.drawMessage(dialogOptions[2], g, true))
            {
                dialog.reset();
                menuSubState = 0;
                screenMode = 1;
            }
            break;

        default:
            break;
        }
    }

    private void drawResultPanel(Graphics g)
    {
        // bonusPhase 0 makes the grants below run only on the first frame, since they write into
        // CharacterStats and must not repeat.
        if(bonusPhase == 0)
        {
            messageLog.addElement(new StringBuffer(String.valueOf(winLabels[0])).append(bonusA).toString());
            messageLog.addElement(new StringBuffer(String.valueOf(winLabels[1])).append(bonusB).toString());
            messageLog.addElement(new StringBuffer(String.valueOf(winLabels[2])).append(bonusC).toString());
            // A random roll may add extra items. Each of rewardCount picks takes a random id from
            // a random bonusTable row, adds it to stock amount times, and logs one line.
            if(RenderUtil.randomInRange(0, 4) == 0)
            {
                int rewardCount = RenderUtil.randomInRange(1, 2);
                int itemIds[] = new int[rewardCount];
                int itemAmounts[] = new int[rewardCount];
                for(int idx = 0; idx < rewardCount; idx++)
                {
                    int row[] = bonusTable[RenderUtil.randomInRange(0, bonusTable.length)];
                    itemIds[idx] = row[RenderUtil.randomInRange(0, row.length)];
                    itemAmounts[idx] = RenderUtil.randomInRange(1, 3);
                }

                for(int idx = 0; idx < itemIds.length; idx++)
                {
                    for(int count = 0; count < itemAmounts[idx]; count++)
                    {
                        ItemUtil.addToStock(new StringBuffer(String.valueOf(itemIds[idx])).toString());
                    }

                    messageLog.addElement(new StringBuffer(String.valueOf(winLabels[3])).append("<").append(SkillTable.names[itemIds[idx]][1]).append(">").append(" x").append(itemAmounts[idx]).toString());
                }

            }
            // Living units gain bonusA experience. gainExp returning 1 logs a level-up with the
            // new level; returning 0 while below maxCap sets enemyOverflow for the exit check.
            // Each living unit also gains bonusB itemResist.
            for(int idx = 0; idx < units.length; idx++)
            {
                if(!units[idx].isDead)
                {
                    int expResult = CharacterStats.gainExp(units[idx].roleId, bonusA, canvas.flagAv);
                    if(expResult == 1)
                    {
                        messageLog.addElement(new StringBuffer(String.valueOf(GameConfig2.menuLabels[units[idx].roleId])).append(labelSuffixes[0]).append(CharacterStats.level[units[idx].roleId]).append(labelSuffixes[1]).append("!").toString());
                    } else
                    if(expResult == 0 && CharacterStats.getLevel(units[idx].roleId) < CharacterStats.maxCap)
                    {
                        enemyOverflow = true;
                    }
                    CharacterStats.itemResist[units[idx].roleId] += bonusB;
                }
            }

            // bonusC is added once rather than per unit, and a boss fight adds
            // GameConfig2.highScore gold.
            CharacterStats.selectedIndex += bonusC;
            bonusPhase = 1;
            if(bossFight)
            {
                CharacterStats.addGold(GameConfig2.highScore);
            }
        }

        // The panel is 11 wide characters plus 5 pixels wide and centred, and each log line adds
        // font height + 3 to a base of 6. For example, font height 12, four lines and screen
        // height 320 give height 66 and top (320 - 66) >> 1 = 127. panelY then adds (12 + 9) >> 1
        // = 10, giving 137.
        int panelWidth = GameConfig2.defaultFont.charWidth('\u56FD') * 11 + 5;
        int panelX = GameConfig2.screenWidth - panelWidth >> 1;
        int panelTop = GameConfig2.screenHeight - (messageLog.size() * (GameConfig2.defaultFont.getHeight() + 3) + 6) >> 1;
        int panelY = (GameConfig2.defaultFont.getHeight() + 3 + 6 >> 1) + panelTop;
        Hud.paintPanel(g, panelX, panelY, panelWidth, messageLog.size() * (GameConfig2.defaultFont.getHeight() + 3) + 6, true);
        for(int idx = 0; idx < messageLog.size(); idx++)
        {
            RenderUtil.drawOutlinedText(g, messageLog.elementAt(idx).toString(), panelX + 10, (GameConfig2.defaultFont.getHeight() + 3) * idx + panelY + 6, 20, 16777215, 0);
        }

        // The cursor sits off the panel's bottom-right corner by gridMap[3] when a press image
        // exists, and otherwise just inside that corner.
        if(GameConfig2.pressImage != null)
        {
            int panelHeight = messageLog.size() * (GameConfig2.defaultFont.getHeight() + 3) + 6;
            cursorSprite.setPosition(panelX + panelWidth + GameConfig2.gridMap[3][0], panelHeight + panelY + GameConfig2.gridMap[3][1]);
        }
        else
        {
            cursorSprite.setPosition((panelX + panelWidth - 8) + 4, (panelY + (messageLog.size() * (GameConfig2.defaultFont.getHeight() + 3) + 6) - 8) + 4);
        }

        cursorSprite.nextFrame();
        cursorSprite.paint(g);
        // On leaving, fallen units revive at 1 hp. If enemyOverflow is set, flagAv is off, and
        // sound and flagAu are on, a cutscene starts instead, and the method returns before the
        // input flags are cleared.
        if(touchMenu || touchAction)
        {
            for(int idx = 0; idx < units.length; idx++)
            {
                if(units[idx].isDead)
                {
                    CharacterStats.hp[units[idx].roleId] = 1;
                }
            }

            if(enemyOverflow && !canvas.flagAv && GameConfig2.soundEnabled && canvas.flagAu)
            {
                canvas.startCutscene(GameConfig2.timerTicks, 4, 4, true);
                return;
            }
            canvas.transitioning = true;
            canvas.state = 4;
            touchMenu = false;
            touchAction = false;
        }
    }

    /**
     * Loads the background pair for getLevelId(); for example, level 3 gives "/fight/bei3" and
     * "/fight/bei3a". It also loads the fixed number, marker and effect images; charImage is the
     * marker drawSpriteAt uses.
     */
    private void loadFightImages()
    {
        backImage = RenderUtil.loadPng(new StringBuffer("/fight/bei").append(getLevelId()).toString());
        backShadowImage = RenderUtil.loadPng(new StringBuffer("/fight/bei").append(getLevelId()).append("a").toString());
        numberImage = RenderUtil.loadPng("/ui/num");
        charImage = RenderUtil.loadPng("/fight/ch");
        num1Image = RenderUtil.loadPng("/fight/num1");
        num2Image = RenderUtil.loadPng("/fight/num2");
        bjImage = RenderUtil.loadPng("/fight/bj");
        woImage = RenderUtil.loadPng("/fight/wo");
    }

    /**
     * Picks the next fighter once per pending turn. It first checks whether the fight is over,
     * then walks targetOrderTable cyclically to the next living entry and puts that fighter in its
     * acting state. Nothing more happens until turnPending is set again.
     */
    private void advanceTurn()
    {
        if(turnPending)
        {
            if(!retreatRequested)
            {
                turnPending = false;
                boolean anyHeroAlive = false;
                for(int idx = 0; idx < heroes.length; idx++)
                {
                    if(!heroes[idx].dead)
                    {
                        anyHeroAlive = true;
                    }
                }

                // All heroes down: status 11, fightDone for the victory sequence in paint, and the
                // "sl" track played with false where background music passes true. This is checked
                // before the units, so if both sides are empty this outcome wins.
                if(!anyHeroAlive)
                {
                    stateTimer = 11;
                    fightDone = true;
                    canvas.engine.playMidi("sl", false);
                    canvas.engine.applyVolume();
                    return;
                }
                boolean anyUnitAlive = false;
                for(int idx = 0; idx < units.length; idx++)
                {
                    if(!units[idx].isDead)
                    {
                        anyUnitAlive = true;
                    }
                }

                // All units down: status 12 and screenMode 8, which runs runPlayerChoice.
                if(!anyUnitAlive)
                {
                    stateTimer = 12;
                    screenMode = 8;
                    return;
                }
                // cycleIndex starts at -1, so the first turn goes to entry 0. The post-increment
                // compares the old value, so with five entries an old 4 wraps to 0. The while loop
                // then skips dead entries and relies on the checks above to guarantee a living
                // fighter.
                if(cycleIndex++ == targetOrderTable.length - 1)
                {
                    cycleIndex = 0;
                }
                while(targetOrderTable[cycleIndex][0] == 0 && units[targetOrderTable[cycleIndex][1]].isDead || targetOrderTable[cycleIndex][0] == 1 && heroes[targetOrderTable[cycleIndex][1]].dead)
                {
                    if(cycleIndex++ == targetOrderTable.length - 1)
                    {
                        cycleIndex = 0;
                    }
                }

                // Side 0 entries are units, put in state 1 and made activeUnitIndex; side 1
                // entries are heroes, put in state 7 and made activeHeroIndex.
                if(targetOrderTable[cycleIndex][0] == 0)
                {
                    units[targetOrderTable[cycleIndex][1]].state = 1;
                    activeUnitIndex = targetOrderTable[cycleIndex][1];
                    return;
                }
                heroes[targetOrderTable[cycleIndex][1]].state = 7;
                activeHeroIndex = targetOrderTable[cycleIndex][1];
                return;
            }
            stateTimer = 11;
            retreatRequested = false;
            turnPending = false;
        }
    }

    /**
     * Fills the skill menu for the active unit's team from SkillManager.skillData[team][0].
     * heroIndexStrings holds each position as text, heroNames the label "name(level + suffix)",
     * and heroValues the cost that selectHero compares with mp.
     */
    private void loadBattleOptions()
    {
        int team;
        // activeUnitIndex 0 and 1 map to roleLevel1 and roleLevel2, and any other index uses
        // roleLevel3, as in refreshTeamIndex.
        if(activeUnitIndex == 0)
        {
            team = canvas.roleLevel1;
        } else
        if(activeUnitIndex == 1)
        {
            team = canvas.roleLevel2;
        } else
        {
            team = canvas.roleLevel3;
        }
        Vector indices = new Vector();
        for(int idx = 0; idx < SkillManager.skillData[team][0].size(); idx++)
        {
            indices.addElement(new StringBuffer(String.valueOf(idx)).toString());
        }

        heroNames = new String[indices.size()];
        heroIndexStrings = new String[indices.size()];
        heroValues = new String[indices.size()];
        for(int idx = 0; idx < indices.size(); idx++)
        {
            heroIndexStrings[idx] = indices.elementAt(idx).toString();
            heroNames[idx] = new StringBuffer(String.valueOf(SkillManager.getSkillName(team, Integer.parseInt(heroIndexStrings[idx])))).append("(").append(SkillManager.getLevelText(team, Integer.parseInt(heroIndexStrings[idx]))).append(labelSuffixes[1]).append(")").toString();
            int skillId = Integer.parseInt(SkillManager.skillData[team][0].elementAt(Integer.parseInt(heroIndexStrings[idx])).toString());
            heroValues[idx] = new StringBuffer(String.valueOf(SkillManager.computeRange(skillId, team, Integer.parseInt(heroIndexStrings[idx])))).toString();
        }

    }

    /**
     * Sums battle rewards over all heroes: bonusA from range, bonusB from ownIndex and bonusC from
     * weight. bonusA is zeroed when no unit is below the level cap that applies. For example,
     * ranges 10 and 15 with flagAr give bonusA 50.
     */
    private void computeBonuses()
    {
        for(int heroIdx = 0; heroIdx < heroes.length; heroIdx++)
        {
            // Without sound enabled the cap is maxCap. With sound, maxCap applies when flagAv is
            // set and normalCap otherwise. The cap test does not depend on the hero, so bonusA
            // either accumulates for every hero or ends at 0.
            if(!GameConfig2.soundEnabled)
            {
                boolean belowCap = false;
                for(int idx = 0; idx < units.length; idx++)
                {
                    if(CharacterStats.level[units[idx].roleId] < CharacterStats.maxCap)
                    {
                        belowCap = true;
                    }
                }

                if(belowCap)
                {
                    bonusA += heroes[heroIdx].range;
                } else
                {
                    bonusA = 0;
                }
            } else
            {
                boolean belowCap = false;
                if(canvas.flagAv)
                {
                    for(int idx = 0; idx < units.length; idx++)
                    {
                        if(CharacterStats.level[units[idx].roleId] < CharacterStats.maxCap)
                        {
                            belowCap = true;
                        }
                    }

                } else
                {
                    for(int idx = 0; idx < units.length; idx++)
                    {
                        if(CharacterStats.level[units[idx].roleId] < CharacterStats.normalCap)
                        {
                            belowCap = true;
                        }
                    }

                }
                if(belowCap)
                {
                    // flagAr doubles each hero's contribution to bonusA.
                    if(canvas.flagAr)
                    {
                        bonusA += heroes[heroIdx].range * 2;
                    } else
                    {
                        bonusA += heroes[heroIdx].range;
                    }
                } else
                {
                    bonusA = 0;
                }
            }
            bonusB += heroes[heroIdx].ownIndex;
            bonusC += heroes[heroIdx].weight;
        }

    }

    /**
     * Loads the selected skill's effect and numbers. Types 1 and 2 scale damage as attack * stat /
     * 100, so attack 80 and stat 150 give 120. Type 4 uses the stat unscaled, and type 1 also
     * reads the requirement, upgrade limit, extra value and cost. Any other type leaves
     * damageValue as it was.
     */
    private void applySkillStats()
    {
        int skillId = Integer.parseInt(SkillManager.skillData[teamIndex][0].elementAt(Integer.parseInt(heroIndexStrings[heroSlot])).toString());
        loadEffectSprite(Integer.parseInt(SkillManager.getSkillLabel(skillId)));
        skillTier = SkillManager.getSkillType(skillId);
        switch(skillTier)
        {
        case 1:
            damageValue = (CharacterStats.getAttack(teamIndex) * SkillManager.computeStat(skillId, teamIndex, Integer.parseInt(heroIndexStrings[heroSlot]))) / 100;
            skillStatA = SkillManager.getRequirement(skillId);
            skillStatB = SkillManager.getUpgradeLimit(skillId);
            skillStatC = SkillManager.getExtraValue(skillId);
            skillValue = SkillManager.computeCost(skillId, teamIndex, Integer.parseInt(heroIndexStrings[heroSlot]));
            break;

        case 2:
            damageValue = (CharacterStats.getAttack(teamIndex) * SkillManager.computeStat(skillId, teamIndex, Integer.parseInt(heroIndexStrings[heroSlot]))) / 100;
            break;

        case 4:
            damageValue = SkillManager.computeStat(skillId, teamIndex, Integer.parseInt(heroIndexStrings[heroSlot]));
            break;

        default:
            break;
        }
        // Clearing activeIndices makes the next aliveHeroes or aliveEnemies call rebuild the
        // selection at the skill's target count.
        activeIndices = null;
        targetCount = SkillManager.getSkillBase(skillId);
        selectedSlot = Integer.parseInt(heroIndexStrings[heroSlot]);
    }

    /**
     * Second constructor hook, called after initCanvas.
     */
    public abstract void initLayout();

    /**
     * Starts an item use. heroId holds the item id that the top bar shows under status 30, and
     * screenMode 4 opens single-unit selection. attackPending false makes updateUnits take the
     * item path. GameConfig2.currentLevel is copied from lives, as selectHero also does.
     */
    public final void beginAction(int heroId)
    {
        this.heroId = heroId;
        stateTimer = 30;
        attackPending = false;
        if(targetUnits != null)
        {
            targetUnits = null;
        }
        screenMode = 4;
        activeIndices = null;
        targetCount = 1;
        loadEffectSprite(0);
        GameConfig2.currentLevel = GameConfig2.lives;
    }

    /**
     * Kilobyte sizes for readTextFile: textLimitA for the boss-fight script va1.txt and textLimitB
     * for va2.txt.
     */
    public final void setTextLimits(int textLimitA, int textLimitB)
    {
        this.textLimitA = textLimitA;
        this.textLimitB = textLimitB;
    }

    /**
     * Drawn first on every frame whose screenMode is not 5, before the turn advance and the
     * fighters.
     */
    public abstract void drawScene(Graphics g);

    /**
     * Stores the text that drawTopBar shows for status 3.
     */
    public final void setMessage(String message)
    {
        if(this.message != null)
        {
            this.message = null;
        }
        this.message = message;
    }

    /**
     * Copies the label arrays. drawTopBar reads statusLabels 0 to 6, drawResultPanel reads
     * winLabels 0 to 3 and labelSuffixes 0 and 1, and runEnemyChoice reads dialogOptions 0 to 2,
     * so those arrays need at least that many entries. turnTexts needs at least two.
     */
    public final void configureBattle(String title, String options[], String wins[], String losses[], String rounds[], String statuses[], String suffixes[], String rewardText, String turnTexts[])
    {
        this.title = title;
        dialogOptions = new String[options.length];
        winLabels = new String[wins.length];
        lossLabels = new String[losses.length];
        roundLabels = new String[rounds.length];
        statusLabels = new String[statuses.length];
        labelSuffixes = new String[suffixes.length];
        for(int idx = 0; idx < options.length; idx++)
        {
            dialogOptions[idx] = options[idx];
        }

        for(int idx = 0; idx < wins.length; idx++)
        {
            winLabels[idx] = wins[idx];
        }

        for(int idx = 0; idx < losses.length; idx++)
        {
            lossLabels[idx] = losses[idx];
        }

        for(int idx = 0; idx < rounds.length; idx++)
        {
            roundLabels[idx] = rounds[idx];
        }

        for(int idx = 0; idx < statuses.length; idx++)
        {
            statusLabels[idx] = statuses[idx];
        }

        for(int idx = 0; idx < suffixes.length; idx++)
        {
            labelSuffixes[idx] = suffixes[idx];
        }

        this.rewardText = rewardText;
        setTurnLabels(turnTexts);
    }

    /**
     * Copies the order used for single-target unit selection. aliveEnemies expects it to list
     * every unit index for two- or three-unit parties.
     */
    public final void setMemberOrder(int order[])
    {
        if(enemyOrder != null)
        {
            enemyOrder = null;
        }
        enemyOrder = new int[order.length];
        for(int idx = 0; idx < enemyOrder.length; idx++)
        {
            enemyOrder[idx] = order[idx];
        }

    }

    /**
     * Only the first two labels are kept: updateUnits shows [0] for a refusal at full hp and [1]
     * for one at full mp.
     */
    public final void setTurnLabels(String labels[])
    {
        turnLabels = new String[2];
        turnLabels[0] = labels[0];
        turnLabels[1] = labels[1];
    }

    /**
     * Deep copy, so later changes to the caller's rows do not reach statTable.
     */
    public final void setStatTable(int table[][])
    {
        statTable = new int[table.length][];
        for(int row = 0; row < table.length; row++)
        {
            statTable[row] = new int[table[row].length];
            for(int col = 0; col < table[row].length; col++)
            {
                statTable[row][col] = table[row][col];
            }

        }

    }

    /**
     * Copies the first five columns of each row and sets heroTableReady. While that flag is set,
     * paint runs the script through drawTurnPanel, skips advanceTurn and the top bar, and input
     * only pages the text, until the last row is done.
     */
    public final void setHeroTable(String table[][])
    {
        heroStats = new String[table.length][5];
        for(int row = 0; row < table.length; row++)
        {
            heroStats[row][0] = table[row][0];
            heroStats[row][1] = table[row][1];
            heroStats[row][2] = table[row][2];
            heroStats[row][3] = table[row][3];
            heroStats[row][4] = table[row][4];
        }

        heroTableReady = true;
    }

    /**
     * Plays the bf effect once over the target. The first call only creates it, centred vertically
     * on the target, and returns false. Later calls advance and paint it, returning true and
     * dropping it at its second-to-last frame. While it runs, paint blacks the screen and draws
     * only the active pair.
     */
    public final boolean playEffect(Graphics g, Sprite target)
    {
        boolean finished = false;
        if(fxSprite == null)
        {
            avatarEffectActive = true;
            fxSprite = new Sprite("/xg/bf.sprite", "/xg/bf.png");
            fxSprite.setPosition(target.x, target.y - (target.getHeight() >> 1));
        } else
        {
            fxSprite.nextFrame();
            fxSprite.paint(g);
            if(fxSprite.frame == fxSprite.getFrameCount() - 2)
            {
                avatarEffectActive = false;
                fxSprite.image = null;
                fxSprite = null;
                finished = true;
            }
        }
        return finished;
    }

    /**
     * Third constructor hook, called after initLayout.
     */
    public abstract void initData();

    /**
     * Chooses the given skill slot if the team's mp covers its cost. The skill label then becomes
     * the top-bar message (status 3), the skill stats load, and target selection opens in
     * screenMode 2, or screenMode 4 for skill type 4. With too little mp nothing changes.
     */
    public final void selectHero(int slot)
    {
        heroSlot = slot;
        int cost = SkillManager.computeRange(Integer.parseInt(SkillManager.skillData[teamIndex][0].elementAt(Integer.parseInt(heroIndexStrings[heroSlot])).toString()), teamIndex, Integer.parseInt(heroIndexStrings[heroSlot]));
        if(CharacterStats.mp[teamIndex] >= cost)
        {
            setMessage(new StringBuffer(String.valueOf(SkillManager.getSkillName(teamIndex, Integer.parseInt(heroIndexStrings[heroSlot])))).append("(").append(SkillManager.getLevelText(teamIndex, Integer.parseInt(heroIndexStrings[heroSlot]))).append(labelSuffixes[1]).append(")").toString());
            if(skillName != null)
            {
                skillName = null;
            }
            skillName = SkillManager.getSkillName(teamIndex, Integer.parseInt(heroIndexStrings[heroSlot]));
            Integer.parseInt(SkillManager.getLevelText(teamIndex, Integer.parseInt(heroIndexStrings[heroSlot])));
            applySkillStats();
            if(skillTier != 4)
            {
                screenMode = 2;
            } else
            {
                screenMode = 4;
            }
            attackPending = true;
            costValue = cost;
            if(targetUnits != null)
            {
                targetUnits = null;
            }
            GameConfig2.currentLevel = GameConfig2.lives;
            stateTimer = 3;
        }
    }

    /**
     * Pointer input only sets flags for the frame code. During a script any tap pages the text,
     * and modes 0 and 1 ignore taps. Mode 8 reacts only during the enemy script, mode 6 treats any
     * tap as confirm, and a pending item refusal sends taps to the dialog.
     */
    public final void handlePointer(int x, int y)
    {
        if(heroTableReady)
        {
            markAttackTouch(x, y);
        } else
        if(screenMode != 0 && screenMode != 1)
        {
            if(screenMode == 8)
            {
                if(enemyDialogOpen)
                {
                    markAttackTouch(x, y);
                }
            } else
            if(screenMode == 6)
            {
                if(x > 0 && y > 0)
                {
                    touchAction = true;
                }
            } else
            if(screenMode == 4 && itemPending)
            {
                dialog.onPointer(x, y);
            } else
            {
                // Hitbox kinds map to up, down, left, right, confirm and menu in that order, and
                // only the first match sets a flag. In mode 7 the tap also reaches the dialog.
                if(RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true))
                {
                    touchUp = true;
                } else
                if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true))
                {
                    touchDown = true;
                } else
                if(RenderUtil.isInHitbox(x, y, GameConfig2.kindSecond, true))
                {
                    touchLeft = true;
                } else
                if(RenderUtil.isInHitbox(x, y, GameConfig2.kindThird, true))
                {
                    touchRight = true;
                } else
                if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true))
                {
                    touchAction = true;
                } else
                if(RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true))
                {
                    touchMenu = true;
                }
                if(screenMode == 7)
                {
                    dialog.onPointer(x, y);
                }
            }
        }
    }

    /**
     * Per-frame entry. It runs the victory hand-off and draws the scene and fighters unless
     * screenMode is 5. It then runs either the hero script or the handler for the current
     * screenMode.
     */
    public final void paint(Graphics g)
    {
        if(fightDone)
        {
            // Victory: living units go to state 10 and dead units count as done. Once every unit
            // reports animDone, the result panel (mode 6) follows.
            if(victoryStarted)
            {
                boolean allDone = true;
                for(int idx = 0; idx < units.length; idx++)
                {
                    if(!units[idx].animDone)
                    {
                        allDone = false;
                    }
                }
                if(allDone)
                {
                    screenMode = 6;
                    fightDone = false;
                }
            } else
            {
                for(int idx = 0; idx < units.length; idx++)
                {
                    if(!units[idx].isDead)
                    {
                        units[idx].state = 10;
                    } else
                    {
                        units[idx].animDone = true;
                    }
                }
                victoryStarted = true;
            }
        }
        // advanceTurn runs after drawScene but before drawFightScene, so a fighter picked this
        // frame is drawn in its new state.
        if(screenMode != 5)
        {
            drawScene(g);
            if(!heroTableReady)
            {
                advanceTurn();
            }
            // During playEffect the frame shows only the active hero and unit on black, ordered by
            // attackStarted as in drawFightScene. It returns before any menu or script runs.
            if(avatarEffectActive)
            {
                g.setColor(0);
                g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                if(attackStarted)
                {
                    heroes[activeHeroIndex].updateAndDraw(g);
                    units[activeUnitIndex].paintState(g);
                    return;
                }
                units[activeUnitIndex].paintState(g);
                heroes[activeHeroIndex].updateAndDraw(g);
                return;
            }
            if(!heroTableReady)
            {
                drawTopBar(g);
            }
            drawFightScene(g);
            // With isRunning on, each set flag among bossFight, enemyDialogOpen and canSkip prints
            // its own fixed line at the left edge.
            if(GameConfig2.isRunning)
            {
                if(bossFight)
                {
                    RenderUtil.drawOutlinedText(g, "Ho\u1ea1t c\u1ea3nh chi\u1ebfn \u0111\u1ea5u", 2, 30, 20, 16777215, 0);
                }
                if(enemyDialogOpen)
                {
                    RenderUtil.drawOutlinedText(g, "\u0110\u1ed1i tho\u1ea1i th\u1ea5t b\u1ea1i", 2, 50, 20, 16777215, 0);
                }
                if(canSkip)
                {
                    RenderUtil.drawOutlinedText(g, "Cho ph\u00e9p th\u1ea5t b\u1ea1i", 2, 70, 20, 16777215, 0);
                }
            }
        }
        // The hero script takes priority over every screenMode; once it finishes, paging state
        // resets and normal play continues.
        if(heroTableReady)
        {
            if(drawTurnPanel(g, true))
            {
                resetFightState();
                heroTableReady = false;
            }
        } else
        if(screenMode >= 1)
        {
            switch(screenMode)
            {
            case 1:
                drawTop(g);
                break;

            // Modes 2 and 4 also draw the left and corner buttons over the selection.
            case 2:
                drawPlayerTurn(g);
                Hud.paintLeftButtons(g, 4);
                Hud.paintCornerButtons(g, 0);
                break;

            case 4:
                updateUnits(g);
                Hud.paintLeftButtons(g, 4);
                Hud.paintCornerButtons(g, 0);
                break;

            case 6:
                drawResultPanel(g);
                break;

            case 7:
                runEnemyChoice(g);
                break;

            // Mode 8 first plays the enemy script if one was set, then runs runPlayerChoice on
            // later frames.
            case 8:
                if(enemyDialogOpen)
                {
                    if(drawTurnPanel(g, false))
                    {
                        resetFightState();
                        enemyDialogOpen = false;
                    }
                    break;
                }
                runPlayerChoice(g);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Deep copy of the reward pools that drawResultPanel picks random item ids from.
     */
    public final void setBonusTable(int table[][])
    {
        bonusTable = new int[table.length][];
        for(int row = 0; row < table.length; row++)
        {
            bonusTable[row] = new int[table[row].length];
        }

        for(int row = 0; row < table.length; row++)
        {
            for(int col = 0; col < table[row].length; col++)
            {
                bonusTable[row][col] = table[row][col];
            }

        }

    }

    /**
     * Copies the first five columns of each row and sets enemyDialogOpen. The script then plays
     * when screenMode reaches 8, before runPlayerChoice.
     */
    public final void setEnemyStats(String table[][])
    {
        enemyStats = new String[table.length][5];
        for(int row = 0; row < table.length; row++)
        {
            enemyStats[row][0] = table[row][0];
            enemyStats[row][1] = table[row][1];
            enemyStats[row][2] = table[row][2];
            enemyStats[row][3] = table[row][3];
            enemyStats[row][4] = table[row][4];
        }

        enemyDialogOpen = true;
    }

    /**
     * Same loading as loadEffectSprite, but leaves xgIndex unchanged.
     */
    public final void loadEffectSpriteById(int index)
    {
        if(effectSprite != null)
        {
            effectSprite.image = null;
            effectSprite = null;
        }
        effectSprite = new Sprite(new StringBuffer("/xg/").append(TextTable.levels[index][0]).append(".sprite").toString(), new StringBuffer("/xg/").append(TextTable.levels[index][0]).append(".png").toString());
    }

    /**
     * Drawn by drawTop while screenMode is 1.
     */
    public abstract void drawOverlay(Graphics g);

    // Reads the fight script line by line up to '*' and splits each line into fields.
    public final String[][] readFightData()
    {
        // bossFight picks va1.txt with textLimitA, and otherwise va2.txt with textLimitB. A failed
        // read yields an empty string and so an empty table.
        StringBuffer content = new StringBuffer();
        try
        {
            if(bossFight)
            {
                content.append(readTextFile("/fight/va1.txt", textLimitA));
            } else
            {
                content.append(readTextFile("/fight/va2.txt", textLimitB));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // lines is sized by every '\n' in the content, including any after '*'. Text before '*'
        // must therefore end with '\n' unless more newlines follow the '*', or its last line has
        // no slot.
        int lineCount = 0;
        for(int pos = 0; pos < content.length(); pos++)
        {
            if(content.charAt(pos) == '\n')
            {
                lineCount++;
            }
        }

        StringBuffer lines[] = new StringBuffer[lineCount];
        for(int idx = 0; idx < lines.length; idx++)
        {
            lines[idx] = new StringBuffer();
        }

        int line = 0;
        for(int pos = 0; pos < content.length() && content.charAt(pos) != '*'; pos++)
        {
            if(content.charAt(pos) == '\n')
            {
                line++;
            } else
            {
                lines[line].append(content.charAt(pos));
            }
        }

        // Each row is the ten fields from splitFields. Slots for lines after '*' stay empty and
        // give ten empty strings.
        String table[][] = new String[lineCount][10];
        for(int idx = 0; idx < lines.length; idx++)
        {
            for(int repeat = 0; repeat < table.length; repeat++)
            {
                table[idx] = splitFields(lines[idx]);
            }

        }

        return table;
    }

    /**
     * Sets defaults, then calls initCanvas, initLayout, initData, initMenu and initBattle in that
     * order. As in any Java constructor, these overrides run before the subclass's own field
     * initializers and constructor body.
     */
    @SuppressWarnings("unchecked")
    public BattleScreen(GameScreen canvas)
    {
        comboTable = new int[3][2];
        weightTable = new int[5][2];
        // -1 makes the first advanceTurn land on entry 0.
        cycleIndex = -1;
        minSelect = 2;
        maxSelect = 7;
        defaultSelect = 1;
        messageLog = new Vector();
        eventKind = 0;
        enemyOverflow = false;
        // Characters per text line, measured in wide characters after a margin of two characters
        // plus 10 pixels. For example, screen width 240 and character width 12 give (240 - 24 -
        // 10) / 12 = 17.
        lineCharCount = (GameConfig2.screenWidth - GameConfig2.defaultFont.charWidth('\u56FD') * 2 - 10) / GameConfig2.defaultFont.charWidth('\u56FD');
        textCol = 0;
        textRow = 0;
        // canvas is set before the hooks, so they and initBattle can use it.
        this.canvas = canvas;
        initCanvas();
        initLayout();
        initData();
        initMenu();
        initBattle();
    }

    /**
     * First constructor hook.
     */
    public abstract void initCanvas();

    /**
     * Receives every key while screenMode is 1.
     */
    public abstract void onSelect(int key);

    /**
     * Screen mode 1 draws only the subclass overlay.
     */
    public final void drawTop(Graphics g)
    {
        drawOverlay(g);
    }

    /**
     * Fourth constructor hook, called after initData and before initBattle.
     */
    public abstract void initMenu();

    /**
     * Key input mirrors handlePointer. During a script only confirm keys page the text, and mode 0
     * ignores keys. Mode 1 goes to onSelect, mode 8 reacts only during the enemy script, and a
     * pending item refusal sends keys to the dialog.
     */
    public final void handleKey(int key)
    {
        if(heroTableReady)
        {
            markSkipTouch(key);
        } else
        if(screenMode != 0)
        {
            if(screenMode == 1)
            {
                onSelect(key);
            } else
            if(screenMode == 8)
            {
                if(enemyDialogOpen)
                {
                    markSkipTouch(key);
                }
            } else
            if(screenMode == 4 && itemPending)
            {
                dialog.onKeyCode(key);
            } else
            {
                // One flag is set per key. aliveHeroes and aliveEnemies treat touchUp like
                // touchLeft and touchDown like touchRight, so either key of a pair moves the
                // selection the same way. Mode 7 also forwards the key to the dialog.
                if(key == GameConfig2.keyLeftSoft || key == GameConfig2.keyCode1)
                {
                    touchUp = true;
                } else
                if(key == GameConfig2.keyRightSoft || key == GameConfig2.keyCode4)
                {
                    touchDown = true;
                } else
                if(key == GameConfig2.keyUp || key == GameConfig2.keyCode2)
                {
                    touchLeft = true;
                } else
                if(key == GameConfig2.keyDown || key == GameConfig2.keyCode3)
                {
                    touchRight = true;
                } else
                if(key == GameConfig2.keyRight || key == GameConfig2.keyLeft || key == GameConfig2.keyCode5)
                {
                    touchAction = true;
                } else
                if(key == GameConfig2.keyFire)
                {
                    touchMenu = true;
                }
                if(screenMode == 7)
                {
                    dialog.onKeyCode(key);
                }
            }
        }
    }

    /**
     * Draws a black strip one font height plus 4 tall, with a status text chosen by stateTimer.
     * Codes 0, 1, 2, 4 and 5 prefix the active unit's menu label to statusLabels 0 to 4, and 6, 7,
     * 8 and 10 prefix the active hero's label. Code 3 shows message, 11 and 12 show statusLabels 5
     * and 6, and 30 the item name; other values leave the strip empty.
     */
    public final void drawTopBar(Graphics g)
    {
        String text = null;
        g.setColor(0);
        g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.defaultFont.getHeight() + 2 + 2);
        switch(stateTimer)
        {
        case 0:
            text = new StringBuffer(String.valueOf(GameConfig2.menuLabels[units[activeUnitIndex].roleId])).append("-").append(statusLabels[0]).toString();
            break;

        case 1:
            text = new StringBuffer(String.valueOf(GameConfig2.menuLabels[units[activeUnitIndex].roleId])).append("-").append(statusLabels[1]).toString();
            break;

        case 2:
            text = new StringBuffer(String.valueOf(GameConfig2.menuLabels[units[activeUnitIndex].roleId])).append("-").append(statusLabels[2]).toString();
            break;

        case 3:
            text = message;
            break;

        case 4:
            text = new StringBuffer(String.valueOf(GameConfig2.menuLabels[units[activeUnitIndex].roleId])).append("-").append(statusLabels[3]).toString();
            break;

        case 5:
            text = new StringBuffer(String.valueOf(GameConfig2.menuLabels[units[activeUnitIndex].roleId])).append("-").append(statusLabels[4]).toString();
            break;

        case 6:
            text = new StringBuffer(String.valueOf(heroes[activeHeroIndex].label)).append("-").append(statusLabels[2]).toString();
            break;

        case 7:
            text = new StringBuffer(String.valueOf(heroes[activeHeroIndex].label)).append("-").append(statusLabels[3]).toString();
            break;

        case 8:
            text = new StringBuffer(String.valueOf(heroes[activeHeroIndex].label)).append("-").append(statusLabels[4]).toString();
            break;

        case 10:
            text = new StringBuffer(String.valueOf(heroes[activeHeroIndex].label)).append("-").append(statusLabels[0]).toString();
            break;

        case 11:
            text = statusLabels[5];
            break;

        case 12:
            text = statusLabels[6];
            break;

        case 30:
            text = SkillTable.names[heroId][1];
            break;

        default:
            break;
        }
        // Anchor 17 is TOP | HCENTER, which centres the text at half the screen width.
        if(text != null)
        {
            g.setColor(16777215);
            g.drawString(text, GameConfig2.screenWidth >> 1, 2, 17);
        }
    }

    /**
     * Chooses the background images in loadFightImages.
     */
    public abstract int getLevelId();

    /**
     * Called in initBattle after the shared sprites and dialog exist.
     */
    public abstract void loadSprites();

    public abstract String getBgmName();

    /**
     * Compared with GameState.current to set bossFight.
     */
    public abstract int[] getUnitIds();

    /**
     * Its result becomes canSkip, which runPlayerChoice checks first.
     */
    public abstract boolean hasBonus();

    /**
     * Called from releaseAll while canvas and the fighter arrays are still set.
     */
    public abstract void releaseExtras();

    /**
     * Called in initBattle once bossFight is known.
     */
    public abstract void setupUi();

    public abstract void setupInput();

    /**
     * Loads shared images and sprites, then runs the subclass setup hooks. heroes and units must
     * be filled by the time computeBonuses and buildTurnOrder run, since both walk those arrays.
     * onStart runs after the turn order exists, and background music starts last.
     */
    public final void initBattle()
    {
        loadFightImages();
        djSprite = new Sprite("/xg/dj.sprite", "/xg/dj.png");
        swSprite = new Sprite("/xg/sw.sprite", "/xg/sw.png");
        cursorSprite = new Sprite("/other/al.sprite", "/other/al.png");
        dialog = new MessageBox2();
        loadSprites();
        bossFight = containsTarget(getUnitIds());
        setupUi();
        setupInput();
        showingHud = bossFight;
        canSkip = hasBonus();
        avatar = new StageTable(this);
        computeBonuses();
        buildTurnOrder();
        onStart();
        canvas.engine.playMidi(getBgmName(), true);
    }

    public final int getZoneId()
    {
        return canvas.savedMapNum;
    }

    // Orders all fighters by speed (ties broken by list position) into targetOrderTable.
    public final void buildTurnOrder()
    {
        // Parallel vectors hold speed, index and side (0 for units, 1 for heroes). Units take
        // their speed from CharacterStats.timesLeveled and heroes from slotCount.
        Vector speeds = new Vector();
        Vector indices = new Vector();
        Vector sides = new Vector();
        for(int idx = 0; idx < units.length; idx++)
        {
            speeds.addElement(new StringBuffer(String.valueOf(CharacterStats.timesLeveled[units[idx].roleId])).toString());
            indices.addElement(new StringBuffer(String.valueOf(idx)).toString());
            sides.addElement("0");
        }

        for(int idx = 0; idx < heroes.length; idx++)
        {
            speeds.addElement(new StringBuffer(String.valueOf(heroes[idx].slotCount)).toString());
            indices.addElement(new StringBuffer(String.valueOf(idx)).toString());
            sides.addElement("1");
        }

        // Key = speed * 10 + (count - position), so ties go to the earlier-listed fighter, units
        // before heroes. For example, units at 5 and 5 and heroes at 6 and 5 give 54, 53, 62 and
        // 51, so the order is hero 0, unit 0, unit 1, hero 1. The offset stays below 10 only with
        // at most nine fighters.
        for(int idx = 0; idx < speeds.size(); idx++)
        {
            speeds.setElementAt(new StringBuffer(String.valueOf((Integer.parseInt(speeds.elementAt(idx).toString()) * 10) + (speeds.size() - idx))).toString(), idx);
        }

        int entries[][] = new int[speeds.size()][3];
        targetOrderTable = new int[speeds.size()][2];
        for(int idx = 0; idx < entries.length; idx++)
        {
            entries[idx][0] = Integer.parseInt(speeds.elementAt(idx).toString());
            entries[idx][1] = Integer.parseInt(indices.elementAt(idx).toString());
            entries[idx][2] = Integer.parseInt(sides.elementAt(idx).toString());
        }

        Vector order = new Vector();
        int sortedSpeeds[] = new int[entries.length];
        for(int idx = 0; idx < sortedSpeeds.length; idx++)
        {
            sortedSpeeds[idx] = entries[idx][0];
        }

        // Descending selection sort interleaved with output: each key fixed in place appends the
        // entries carrying it. Keys stay distinct while the offsets keep them apart, so each
        // fighter then appears once.
        for(int outer = 0; outer < sortedSpeeds.length; outer++)
        {
            for(int inner = outer + 1; inner < sortedSpeeds.length; inner++)
            {
                if(sortedSpeeds[inner] > sortedSpeeds[outer])
                {
                    int swap = sortedSpeeds[inner];
                    sortedSpeeds[inner] = sortedSpeeds[outer];
                    sortedSpeeds[outer] = swap;
                }
            }

            for(int idx = 0; idx < entries.length; idx++)
            {
                if(entries[idx][0] == sortedSpeeds[outer])
                {
                    order.addElement(new StringBuffer(String.valueOf(idx)).toString());
                }
            }

        }

        // targetOrderTable rows are [side, index] in turn order.
        for(int idx = 0; idx < order.size(); idx++)
        {
            targetOrderTable[idx][1] = entries[Integer.parseInt(order.elementAt(idx).toString())][1];
            targetOrderTable[idx][0] = entries[Integer.parseInt(order.elementAt(idx).toString())][2];
        }

        // turnPending makes the next advanceTurn pick the first fighter.
        turnPending = true;
    }

    /**
     * Rebuilds the skill menu for the current active unit. teamIndex is refreshed first, the old
     * option arrays are cleared, and loadBattleOptions derives the new ones from that team.
     */
    public final void resetFightData()
    {
        refreshTeamIndex();
        if(heroNames != null)
        {
            for(int idx = 0; idx < heroNames.length; idx++)
            {
                heroNames[idx] = null;
            }

            heroNames = null;
        }
        if(heroValues != null)
        {
            for(int idx = 0; idx < heroValues.length; idx++)
            {
                heroValues[idx] = null;
            }

            heroValues = null;
        }
        if(heroIndexStrings != null)
        {
            for(int idx = 0; idx < heroIndexStrings.length; idx++)
            {
                heroIndexStrings[idx] = null;
            }

            heroIndexStrings = null;
        }
        loadBattleOptions();
    }

    /**
     * Same mapping as loadBattleOptions; selectHero and applySkillStats read the resulting
     * teamIndex.
     */
    public final void refreshTeamIndex()
    {
        if(activeUnitIndex == 0)
        {
            teamIndex = canvas.roleLevel1;
        } else
        if(activeUnitIndex == 1)
        {
            teamIndex = canvas.roleLevel2;
        } else
        {
            teamIndex = canvas.roleLevel3;
        }
    }

    /**
     * Called when a target choice is confirmed, after the actor's state and screenMode 0 are set.
     */
    public abstract void startAnim();

    /**
     * Drops every reference this screen holds. It clears the bonus table, calls releaseExtras,
     * then releases each hero and unit and clears images, sprites (including their image fields)
     * and all tables. paint cannot run afterwards.
     */
    public final void releaseAll()
    {
        if(bonusTable != null)
        {
            for(int idx = 0; idx < bonusTable.length; idx++)
            {
                bonusTable[idx] = null;
            }

            bonusTable = null;
        }
        // releaseExtras runs before canvas and the fighter arrays are cleared, so subclass cleanup
        // can still reach them.
        releaseExtras();

        if(canvas != null)
        {
            canvas = null;
        }
        if(avatar != null)
        {
            avatar = null;
        }
        if(heroes != null)
        {
            for(int idx = 0; idx < heroes.length; idx++)
            {
                heroes[idx].release();
                heroes[idx] = null;
            }

            heroes = null;
        }
        if(units != null)
        {
            for(int idx = 0; idx < units.length; idx++)
            {
                units[idx].release();
                units[idx] = null;
            }

            units = null;
        }
        if(backImage != null)
        {
            backImage = null;
        }
        if(backShadowImage != null)
        {
            backShadowImage = null;
        }
        if(numberImage != null)
        {
            numberImage = null;
        }
        if(charImage != null)
        {
            charImage = null;
        }
        if(woImage != null)
        {
            woImage = null;
        }
        if(num1Image != null)
        {
            num1Image = null;
        }
        if(num2Image != null)
        {
            num2Image = null;
        }
        if(bjImage != null)
        {
            bjImage = null;
        }
        if(dialog != null)
        {
            dialog = null;
        }
        if(djSprite != null)
        {
            djSprite.image = null;
            djSprite = null;
        }
        if(comboTable != null)
        {
            for(int idx = 0; idx < comboTable.length; idx++)
            {
                comboTable[idx] = null;
            }

            comboTable = null;
        }
        if(weightTable != null)
        {
            for(int idx = 0; idx < weightTable.length; idx++)
            {
                weightTable[idx] = null;
            }

            weightTable = null;
        }
        if(targetOrderTable != null)
        {
            for(int idx = 0; idx < targetOrderTable.length; idx++)
            {
                targetOrderTable[idx] = null;
            }

            targetOrderTable = null;
        }
        if(heroNames != null)
        {
            for(int idx = 0; idx < heroNames.length; idx++)
            {
                heroNames[idx] = null;
            }

            heroNames = null;
        }
        if(heroValues != null)
        {
            for(int idx = 0; idx < heroValues.length; idx++)
            {
                heroValues[idx] = null;
            }

            heroValues = null;
        }
        if(heroIndexStrings != null)
        {
            for(int idx = 0; idx < heroIndexStrings.length; idx++)
            {
                heroIndexStrings[idx] = null;
            }

            heroIndexStrings = null;
        }
        if(effectSprite != null)
        {
            effectSprite.image = null;
            effectSprite = null;
        }
        if(skillName != null)
        {
            skillName = null;
        }
        if(targetUnits != null)
        {
            targetUnits = null;
        }
        if(fxSprite != null)
        {
            fxSprite.image = null;
            fxSprite = null;
        }
        if(message != null)
        {
            message = null;
        }
        if(activeIndices != null)
        {
            activeIndices = null;
        }
        if(swSprite != null)
        {
            swSprite.image = null;
            swSprite = null;
        }
        if(title != null)
        {
            title = null;
        }
        if(dialogOptions != null)
        {
            for(int idx = 0; idx < dialogOptions.length; idx++)
            {
                dialogOptions[idx] = null;
            }

            dialogOptions = null;
        }
        if(winLabels != null)
        {
            for(int idx = 0; idx < winLabels.length; idx++)
            {
                winLabels[idx] = null;
            }

            winLabels = null;
        }
        if(lossLabels != null)
        {
            for(int idx = 0; idx < lossLabels.length; idx++)
            {
                lossLabels[idx] = null;
            }

            lossLabels = null;
        }
        if(roundLabels != null)
        {
            for(int idx = 0; idx < roundLabels.length; idx++)
            {
                roundLabels[idx] = null;
            }

            roundLabels = null;
        }
        if(statusLabels != null)
        {
            for(int idx = 0; idx < statusLabels.length; idx++)
            {
                statusLabels[idx] = null;
            }

            statusLabels = null;
        }
        if(messageLog != null)
        {
            messageLog = null;
        }
        if(cursorSprite != null)
        {
            cursorSprite.image = null;
            cursorSprite = null;
        }
        if(labelSuffixes != null)
        {
            for(int idx = 0; idx < labelSuffixes.length; idx++)
            {
                labelSuffixes[idx] = null;
            }

            labelSuffixes = null;
        }
        if(rewardText != null)
        {
            rewardText = null;
        }
        if(heroStats != null)
        {
            for(int row = 0; row < heroStats.length; row++)
            {
                for(int col = 0; col < heroStats[row].length; col++)
                {
                    heroStats[row][col] = null;
                }

                heroStats[row] = null;
            }

            heroStats = null;
        }
        if(enemyStats != null)
        {
            for(int row = 0; row < enemyStats.length; row++)
            {
                for(int col = 0; col < enemyStats[row].length; col++)
                {
                    enemyStats[row][col] = null;
                }

                enemyStats[row] = null;
            }

            enemyStats = null;
        }
        if(statTable != null)
        {
            for(int idx = 0; idx < statTable.length; idx++)
            {
                statTable[idx] = null;
            }

            statTable = null;
        }
        if(portraitSprite != null)
        {
            portraitSprite.image = null;
            portraitSprite = null;
        }
        if(enemyOrder != null)
        {
            enemyOrder = null;
        }
        if(turnLabels != null)
        {
            for(int idx = 0; idx < turnLabels.length; idx++)
            {
                turnLabels[idx] = null;
            }

            turnLabels = null;
        }
    }

    /**
     * Called at the end of initBattle, before background music starts.
     */
    public abstract void onStart();

    /**
     * advanceTurn picks the next fighter only while this is set, and clears it.
     */
    public boolean turnPending;
    /**
     * Skill menu rows built by loadBattleOptions; the three arrays share indices.
     */
    public String heroNames[];
    public String heroValues[];
    public String heroIndexStrings[];
    public int teamIndex;
    /**
     * Amount for the current action: skill damage from applySkillStats, or an item's effect value
     * from updateUnits.
     */
    public int damageValue;
    /**
     * Skill type set by applySkillStats; type 4 sends target selection to units (screenMode 4).
     */
    public int skillTier;
    public int costValue;
    public int skillValue;
    public int skillStatA;
    public int skillStatB;
    public int skillStatC;
    public Sprite effectSprite;
    public int xgIndex;
    /**
     * How many fighters the selection covers; aliveHeroes and aliveEnemies lower it when fewer are
     * alive.
     */
    public int targetCount;
    /**
     * true after selectHero picks a skill and false after beginAction picks an item; it decides
     * what a confirm does in screenMode 2 and 4.
     */
    public boolean attackPending;
    public int selectedSlot;
    public String skillName;
    /**
     * Indices of the fighters the confirmed action hits, copied from the selection.
     */
    public int targetUnits[];
    /**
     * Reward totals from computeBonuses, applied once in drawResultPanel as experience, itemResist
     * and selectedIndex gains.
     */
    public int bonusA;
    public int bonusB;
    public int bonusC;
    /**
     * Set once every hero is down; paint then runs the victory sequence and opens the result
     * panel.
     */
    public boolean fightDone;
    public boolean bossFight;
    public boolean avatarEffectActive;
    public Sprite fxSprite;
    /**
     * Number of drawTurnPanel calls to wait before loading a portrait.
     */
    public int retryInterval;
    public String statusLabels[];
    public Sprite cursorSprite;
    public boolean victoryStarted;
    public boolean paused;
    public boolean wasSkipped;
    public boolean hasTargetIcon;
    /**
     * When advanceTurn sees this, it ends the turn loop with status 11 and clears it.
     */
    public boolean retreatRequested;
    public String labelSuffixes[];
    public String rewardText;
    public boolean menuOpen;
    /**
     * A refusal message is showing in screenMode 4, so input goes to the dialog.
     */
    public boolean itemPending;
    public String turnLabels[];
    public int heroSlot;
    /**
     * Unit order for single-target selection, set by setMemberOrder.
     */
    public int enemyOrder[];
    /**
     * Script rows of [name, text, flag, portrait id, portrait action]; enemyStats below has the
     * same layout.
     */
    public String heroStats[][];
    public boolean heroTableReady;
    public String enemyStats[][];
    public boolean enemyDialogOpen;
    /**
     * Frames already waited for the current portrait, reset when it loads.
     */
    public int headWaitCount;
    public boolean targetFound;
    /**
     * Row of the script table currently shown.
     */
    public int statIndex;
    /**
     * True while the text box waits for a confirm; the mark methods only act while it holds.
     */
    public boolean touchActive;
    public boolean attackStarted;
    /**
     * Step of runPlayerChoice; menuSubState below is the step of runEnemyChoice.
     */
    public int menuState;
    public boolean canSkip;
    public boolean showingHud;
    public int menuSubState;
    /**
     * Vertical marker bob, kept between -2 and 2; bobDirection chooses whether the next step goes
     * up or down.
     */
    public int bobOffset;
    public boolean bobDirection;
    /**
     * Item id set by beginAction, used for the item path and the status 30 label.
     */
    public int heroId;
    /**
     * Current selection, ascending when it has two or more entries; null until the next selection
     * call rebuilds it.
     */
    public int activeIndices[];
    /**
     * Picks the frame handler in paint: 1 menu, 2 hero targets, 4 unit targets or items, 6 result
     * panel, 7 enemy choice, 8 end flow; 0 and 5 run none of these.
     */
    public int screenMode;
    /**
     * Code of the top-bar text that drawTopBar shows.
     */
    public int stateTimer;
    /**
     * 0 until drawResultPanel has granted its rewards, 1 afterwards.
     */
    public int bonusPhase;
    /**
     * Input flags set by handleKey and handlePointer and cleared by the frame code that consumes
     * them.
     */
    public boolean touchUp;
    public boolean touchDown;
    public boolean touchLeft;
    public boolean touchRight;
    public boolean touchAction;
    public boolean touchMenu;
    public String title;
    public String dialogOptions[];
    public String winLabels[];
    public String lossLabels[];
    public String roundLabels[];
    public int statTable[][];
    /**
     * Set by drawTextBox on a confirm at the last page; drawTurnPanel consumes it to move to the
     * next row.
     */
    public boolean turnEnded;
    public Sprite portraitSprite;
    private int textLimitA;
    private int textLimitB;
    private String message;
    private int bonusTable[][];
    /**
     * Index of the first character on the current text page, advanced by two lines per confirm.
     */
    private int textOffset;
    /**
     * Set once the current page shows the last character of the row's text.
     */
    private boolean textEnded;
    public StageTable avatar;
    public BattleUnit units[];
    public Hero heroes[];
    public Image backImage;
    public Image backShadowImage;
    public Image numberImage;
    public Image charImage;
    public Image woImage;
    public Image num1Image;
    public Image num2Image;
    public Image bjImage;
    public MessageBox2 dialog;
    public Sprite djSprite;
    public Sprite swSprite;
    public boolean heroFxActive;
    public boolean unitFxActive;
    public boolean cardFxActive;
    public int activeUnitIndex;
    public int activeHeroIndex;
    /**
     * Turn order built by buildTurnOrder, as [side, index] rows with side 0 for units and 1 for
     * heroes.
     */
    public int targetOrderTable[][];
    public int comboTable[][];
    public int weightTable[][];
    /**
     * Row of targetOrderTable that acted last.
     */
    public int cycleIndex;
    public final int minSelect;
    public final int maxSelect;
    public final int defaultSelect;
    public Vector messageLog;
    /**
     * Refusal reason for an item: 0 none, 1 full hp, 2 full mp.
     */
    public byte eventKind;
    /**
     * Set when a unit below maxCap did not level up; it gates the exit cutscene in
     * drawResultPanel.
     */
    public boolean enemyOverflow;
    /**
     * Characters per text-box line, fixed in the constructor from the screen width.
     */
    public final int lineCharCount;
    /**
     * Pen position inside the text box relative to its origin; textRow below holds the vertical
     * part.
     */
    private int textCol;
    private int textRow;
    public GameScreen canvas;
}

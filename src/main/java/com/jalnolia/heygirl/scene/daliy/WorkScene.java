/*
 * Runs an office mini-game scene in which the player toggles the boy's screen between a game and a
 * work document while a boss patrols back and forth. A looping action on the boss calls
 * addBossAction every 0.5 seconds, and it starts the next walk only when bossState is 0. The walk
 * callbacks set checking, bossMoving and interrupt, which checkStaff, checkBoss and hint read.
 * While the game is shown the progress bar fills toward virusShow; while the document is shown
 * type() fills seven lines and then print() ends in failure. Clicking the paper switch runs
 * closeComputer, which goes on to success() only when checkBoss returns false.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.MyRandom;

public class WorkScene extends BaseScene{
    /**
     * Seconds the progress bar takes to fill its full 97-pixel width; progress() scales this by
     * the width still left.
     */
    private float progressTime=15f;
    /**
     * True while the document is on screen; checkStaff fails the player only when this is false.
     */
    private boolean work=false;
    /**
     * Index of the document line being typed, 0 to 6; at 7 all seven lines are done and type()
     * returns at once.
     */
    private int currentLine=0;
    /**
     * Seconds to type one full 58-pixel line.
     */
    private float typeTime=2f;
    /**
     * Set when a failure from checkStaff or virusShow begins, so neither of them can start a
     * second one.
     */
    boolean gameover=false;
    /**
     * True while the boss is looking toward the desk; switching back to the game in happy() during
     * this window calls checkStaff.
     */
    boolean checking=false;
    boolean bossMoving=false;
    /**
     * Keeps the patrol going; closeComputer clears it so addBossAction starts no new approach and
     * checkInterrupt does nothing.
     */
    private boolean bossBack=true;
    /**
     * -1 while the boss walks left toward the desk (scale 1,1), 1 while he walks right back (scale
     * -1,1); checkBoss and hint also read it.
     */
    float dircetion=1;
    /**
     * 0 means the boss is idle and the next patrol tick may start a walk; addBossAction sets it to
     * 1 at once and the walk callbacks reset it.
     */
    float bossState=0;
    /**
     * Seconds for a full 440-pixel walk.
     */
    float moveTime=5f;
    /**
     * Set when checkInterrupt turns the boss around mid-return, so the next addBossAction finishes
     * that walk instead of starting a new approach.
     */
    boolean interrupt=false;
    boolean addInterrupt=false;
    @Override
    public void initScene() {
        super.initScene();
        initBoy();
        progress();
        initSwitch();
        initBoss();
        // Seeding from the clock makes the boss's wait times and turnarounds differ between plays.
        MyRandom.getInstance().setSeed(System.currentTimeMillis());
         // Three posters sway 16 pixels back and forth forever, with full cycles of 6, 4.8 and 3.6
         // seconds.
         findActor("poster_0").addAction(Actions.forever(Actions.sequence(Actions.moveBy(-16,0,3f),Actions.moveBy(16,0,3f))));
        findActor("poster_1").addAction(Actions.forever(Actions.sequence(Actions.moveBy(16,0,2.4f),Actions.moveBy(-16,0,2.4f))));
        findActor("poster_2").addAction(Actions.forever(Actions.sequence(Actions.moveBy(-16,0,1.8f),Actions.moveBy(16,0,1.8f))));
        start();
    }
    /**
     * Starts the patrol loop, which calls addBossAction every 0.5 seconds. Clearing the boss's
     * actions, as checkInterrupt, checkStaff, checkBoss and print do, ends this loop;
     * checkInterrupt rebuilds it through this method.
     */
    private void initBoss(){
        findActor("boss").addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                addBossAction();
            }
        }),Actions.delay(0.5f))));
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_6");
        return true;
    }

    /**
     * Distance left to the far end at x=440 when an interrupted return resumes.
     */
    float bossRestLength;
    /**
     * Setting bossState to 1 first blocks later ticks until a walk's end callback sets it back to
     * 0. After an approach (dircetion -1) the boss returns right. After an interrupted return he
     * finishes it. Otherwise, while bossBack holds, he waits and then approaches. If none of these
     * applies, bossState stays 1 and the boss stays put.
     */
    private void addBossAction()
    {
      if(bossState==0)
      {
          bossState=1;
          // Return walk: the boss faces right and moves 440 pixels back. checking is cleared
          // because he has turned away; 2 seconds into the 5-second walk checkInterrupt may turn
          // him around.
          if(dircetion==-1)
          {
              dircetion=1;
              bossState=1;
             findActor("boss").setScale(-1,1);
            findActor("boss").addAction(Actions.sequence(Actions.delay(2),Actions.run(new Runnable() {
                @Override
                public void run() {
                    checkInterrupt();
                }
            })));
              checking=false;
              bossMoving=true;
              findActor("boss").addAction(Actions.sequence(Actions.moveBy(440,0,moveTime),Actions.run(new Runnable() {
                  @Override
                  public void run() {
                      bossState=0;
                      bossMoving=false;
                  }
              })));
          }
          else if(interrupt)
          {
              interrupt=false;
              bossMoving=true;
              // Example: interrupted 2 seconds into a return from x=0, the boss stands at x=176,
              // so 264 pixels remain and take 5*264/440 = 3 seconds, keeping the same speed.
              bossRestLength=440-findActor("boss").getX();
              bossState=1;
              findActor("boss").addAction(Actions.sequence(Actions.moveBy(bossRestLength,0,moveTime*bossRestLength/440),Actions.run(new Runnable() {
                  @Override
                  public void run() {
                      bossState=0;
                      bossMoving=false;
                  }
              })));
          }
          else if(bossBack){
              dircetion=-1;
              // The extra wait is the random integer divided by 2500, so a draw of 5000 waits 2
              // seconds before the approach.
              float delayTime= MyRandom.getInstance().nextInt(10000)/2500f;
              findActor("boss").setScale(1,1);
              // Timed from the same start as the walk below: delayTime plus 3 seconds lands 3
              // seconds into the 5-second approach, at x = 440 - 264 = 176 when he sets out from
              // 440. checking then stays true until the return begins.
              findActor("boss").addAction(Actions.sequence(Actions.delay(3+delayTime),Actions.run(new Runnable() {
                  @Override
                  public void run() {
                      checkStaff();
                      checking=true;
                  }
              })));
              // bossMoving becomes true only when the walk itself starts. During the random wait
              // checkBoss therefore treats the boss as away, and closing the computer then stops
              // him where he stands.
              findActor("boss").addAction(Actions.sequence(Actions.delay(delayTime),Actions.run(new Runnable() {
                  @Override
                  public void run() {
                      bossMoving=true;
                      bossState=1;
                  }
              }),Actions.moveBy(-440,0,moveTime),Actions.run(new Runnable() {
                  @Override
                  public void run() {
                      bossState=0;
                      bossMoving=false;
                  }
              })));
          }
      }


    }

    /**
     * Runs 2 seconds into a return walk and only while the patrol is on. A random boolean decides
     * whether the boss spins round. If he does, his walk is cleared, he faces left and checkStaff
     * runs at once. After 1 second he faces right again and the patrol loop is rebuilt with
     * interrupt set, so the next tick finishes the return.
     */
    private void checkInterrupt()
    {
        if(bossBack)
        {
            addInterrupt=MyRandom.getInstance().nextBoolean();
            if(addInterrupt)
            {
                checking=true;

                // This also removes the walk's end callback, so bossState and bossMoving keep
                // their walking values until the delayed reset below.
                findActor("boss").getActions().clear();
                findActor("boss").setScale(1,1);
                interrupt=true;
                checkStaff();
                findActor("boss").addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        checking=false;
                        findActor("boss").setScale(-1,1);
                        bossState=0;
                        initBoss();
                    }
                })));
            }
        }

    }
    /**
     * Fails the player if the boss looks while the game is shown; it does nothing while working or
     * once gameover is set. It disables touch and stops the boss facing the desk. Over 1.5 seconds
     * his face turns angry and the boy cries, each with a sound, and then faliure is called.
     */
    private void checkStaff(){
        if(!gameover&&!work)
        {
            end();
            touchDisable();
            findActor("boss").getActions().clear();
            gameover=true;
            findActor("boss").setScale(1,1);
            findActor("boss").addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("boss_face_normal").setVisible(false);
                    findActor("boss_face_anger").setVisible(true);
                    AudioProcess.playSound("sfx_14002",1);
                }
            }),Actions.delay(0.3f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("face_happy").setVisible(false);
                    findActor("face_cry").setVisible(true);
                    AudioProcess.playSound("sfx_14001",1);
                }
            }),Actions.delay(1f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    faliure();
                }
            })));
        }
    }

    /**
     * The screen switch reacts on press and flips between game and document. The paper switch
     * reacts only when the first pointer is released, and starts the escape attempt in
     * closeComputer.
     */
    private void initSwitch(){
        findActor("screenSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                screenSwitch();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("paperSwitch").addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
               if(pointer==0)
               {
                   closeComputer();
                   end();
                   super.touchUp(event, x, y, pointer, button);
               }
            }
        });
    }

    /**
     * When the base scene reports a pause, the four actors whose actions carry the patrol, the
     * typing and the progress timer are paused too; resume mirrors this.
     */
    @Override
    public boolean pause() {
        boolean flag= super.pause();
        if(flag){
            pause(findActor("boss"));
            pause(findActor("words"));
            pause(findActor("progress_bar"));
            pause(findActor("cursor"));
        }
        return flag;
    }

    @Override
    public boolean resume() {
        boolean flag= super.resume();
        if(flag){
            resume(findActor("boss"));
            resume(findActor("words"));
            resume(findActor("progress_bar"));
            resume(findActor("cursor"));
        }
        return flag;
    }

    /**
     * frame_girl_3 shows for 2 seconds while frame_girl shakes three times; each shake turns +3,
     * -6 and +3 degrees, so it ends at its starting angle.
     */
    @Override
    protected void collect() {
        super.collect();
        findActor("frame_girl_3").addAction(Actions.sequence(Actions.visible(true),Actions.delay(2),Actions.visible(false)));
        findActor("frame_girl").addAction(Actions.sequence(Actions.delay(0.5f),Actions.repeat(3,Actions.sequence(Actions.rotateBy(3,0.04f),Actions.rotateBy(-6,0.08f),Actions.rotateBy(3,0.04f)))));
    }

    /**
     * Escape attempt: hides the screen, stops typing and progress, and straightens the boy before
     * checkBoss decides the outcome.
     */
    private void closeComputer(){
        touchDisable();
        findActor("window_bg_1_17").setVisible(false);
        findActor("game_loading").setVisible(false);
        findActor("word").setVisible(false);
        findActor("progress_bar").getActions().clear();
        findActor("words").getActions().clear();
        findActor("cursor").getActions().clear();
        boyReset();
        // Cleared before checkBoss so the patrol starts no new approach while the boy is away.
        bossBack=false;
        // On a catch checkBoss has already scheduled the failure, so the escape animation must not
        // start.
        if(checkBoss())return;
        // The chair and boy slide 300 pixels right together, the boy writes, and both slide back.
        // He then laughs for 1.6 seconds (20 bobs of 0.08 s), turns, hops 50 up and moves 400 left
        // before success() is called.
        findActor("chair_19").addAction(Actions.sequence(Actions.delay(0.3f),Actions.moveBy(300,0,0.4f)));
        findActor("boy").addAction(Actions.sequence(Actions.delay(0.3f),Actions.moveBy(300,0,0.4f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("face_normal").setVisible(false);
                findActor("face_happy").setVisible(false);
                findActor("boy_head").setVisible(false);
                findActor("z_big_face_normal_10").setVisible(true);
                findActor("z_big_arm_tape_22").setVisible(false);
                findActor("z_big_arm_tape_23").setVisible(false);
                findActor("z_big_arm_writing_8").setVisible(true);
                findActor("z_big_arm_writing_9").setVisible(true);
                findActor("z_big_arm_writing_9").addAction(Actions.repeat(6,Actions.sequence(Actions.rotateBy(3,0.1f),Actions.rotateBy(-3,0.1f))));
            }
        }),Actions.delay(1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("chair_19").addAction(Actions.moveBy(-300,0,0.4f));
            }
        }),Actions.moveBy(-300,0,0.4f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("face_happy").setVisible(true);
                findActor("z_big_arm_writing_9").setVisible(false);
                findActor("z_big_arm_12").setVisible(true);
                findActor("notwork_11").setVisible(true);
                findActor("boy_head").setVisible(true);
                findActor("z_big_face_normal_10").setVisible(false);
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_14003",1f);
                findActor("boy_head").addAction(Actions.repeat(20,Actions.sequence(Actions.moveBy(0,-5,0.04f),Actions.moveBy(0,5,0.04f))));
                findActor("z_big_arm_12").addAction(Actions.rotateBy(-100));
            }
        }),Actions.delay(1.6f),Actions.scaleTo(-1,1),Actions.moveBy(0,50,0.2f),Actions.moveBy(-400,0,0.4f),Actions.delay(1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));

    }
    /**
     * Stops the typing and head-bob animations and zeroes their rotations so the boy starts the
     * escape upright.
     */
    private void boyReset(){
        findActor("z_big_arm_tape_22").getActions().clear();
        findActor("z_big_arm_tape_23").getActions().clear();
        findActor("z_big_arm_tape_22").setRotation(0);
        findActor("z_big_arm_tape_23").setRotation(0);
        findActor("boy_head").getActions().clear();
        findActor("boy_head").setRotation(0);
    }
    // Returns true when the boss is close enough to catch the boy, and plays the failure.
    private boolean checkBoss(){
        boolean result;
        // The boy is caught if the boss is walking left toward the desk or is idle closer than
        // x=200. A boss beyond x=150 is pulled to 150 in 0.1 seconds; 0.5 seconds later the faces
        // change, and faliure follows 1 second after that.
        if((bossMoving&&dircetion==-1)||(bossState==0&&findActor("boss").getX()<200)){
            end();
            findActor("boss").getActions().clear();
            if(findActor("boss").getX()>150)
            {
                findActor("boss").addAction(Actions.moveTo(150,0,0.1f));
            }
            findActor("boss").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("boss_face_anger").setVisible(true);
                    findActor("boss_face_normal").setVisible(false);
                    findActor("face_normal").setVisible(false);
                    findActor("face_happy").setVisible(false);
                    findActor("face_cry").setVisible(true);
                }
            }),Actions.delay(1f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    faliure();
                }
            })));
            result=true;
        }else{
            // A boss who is away and standing still has his actions cleared, ending the patrol
            // loop so he stays where he is. A walking boss is left to finish, and bossBack being
            // false then keeps him from starting another approach.
            if(!bossMoving){
                findActor("boss").getActions().clear();
            }
            result=false;
        }
        return result;
    }
    /**
     * Both branches hide the hint before toggling work.
     */
    private void screenSwitch(){
        hintInvisible();
        if(work){
            work=false;
            happy();
        }else{
            work=true;
            work();
        }
    }
    /**
     * Shows the document, freezes the game's progress bar at its current width and resumes typing
     * from currentLine.
     */
    private void work(){
        findActor("boy_head").getActions().clear();
        findActor("boy_head").setRotation(0);
        findActor("face_normal").setVisible(true);
        findActor("face_happy").setVisible(false);
        findActor("game_loading").setVisible(false);
        findActor("word").setVisible(true);
        findActor("tiny_rabbit_arm_30").getActions().clear();
        // Resets the rabbit arm to its resting angle, because clearing its rocking can leave it
        // mid-turn.
        findActor("tiny_rabbit_arm_30").setRotation(24.63f);
        findActor("progress_bar").getActions().clear();
       type();
    }
    /**
     * Returns to the game: typing stops and the head bob and progress bar resume from where they
     * were. If the boss is looking, the player is caught at once.
     */
    private void happy(){
        stopWork();
        findActor("game_loading").setVisible(true);
        findActor("word").setVisible(false);
        findActor("face_happy").setVisible(true);
        initBoy();
        progress();
        if(checking)
        {
            checkStaff();
        }

    }
    /**
     * Clears the typing animations but keeps the width of words, so type() can continue the
     * current line later.
     */
    private void stopWork(){
        findActor("face_normal").setVisible(false);
        findActor("z_big_arm_tape_22").getActions().clear();
        findActor("z_big_arm_tape_23").getActions().clear();
        findActor("z_big_arm_tape_22").setRotation(0);
        findActor("z_big_arm_tape_23").setRotation(0);
        findActor("cursor").getActions().clear();
        findActor("words").getActions().clear();
    }
    private float restLengthWork;
    /**
     * Types lines currentLine through 6 and then prints. The current line resumes from the width
     * of words, so with 29 pixels typed the rest takes 2*29/58 = 1 second. Each finished line
     * swaps word_n for word_n_0, increments currentLine and drops words back to zero width.
     * Meanwhile the cursor moves 58 left and 7 down to the next line.
     */
    private void type(){
        if(currentLine>6)return;
        findActor("z_big_arm_tape_22").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-2,0.2f),Actions.rotateBy(2,0.2f))));
        findActor("z_big_arm_tape_23").addAction(Actions.sequence(Actions.delay(0.2f),Actions.forever(Actions.sequence(Actions.rotateBy(-2,0.2f),Actions.rotateBy(2,0.2f)))));
        findActor("cursor").addAction(Actions.forever(Actions.sequence(Actions.delay(0.15f),Actions.visible(true),Actions.delay(0.15f),Actions.visible(false))));
        restLengthWork=58-findActor("words").getWidth();
        findActor("word_"+currentLine).setVisible(true);
        findActor("cursor").addAction(Actions.sequence(Actions.moveBy(restLengthWork,0,typeTime*restLengthWork/58),Actions.moveBy(-58,-7),Actions.repeat(6-currentLine,Actions.sequence(Actions.moveBy(58,0,typeTime),Actions.moveBy(-58,-7)))));
        findActor("words").addAction(Actions.sequence(Actions.sizeBy(restLengthWork,0,typeTime*restLengthWork/58),Actions.run(new Runnable() {
            @Override
            public void run() {
               findActor("word_"+currentLine).setVisible(false);
                findActor("word_"+currentLine+"_0").setVisible(true);
               currentLine++;
            }
        }),Actions.sizeBy(-58,0),Actions.run(new Runnable() {
            @Override
            public void run() {
                if(currentLine<7)
                findActor("word_"+currentLine).setVisible(true);
            }
        }),Actions.repeat(6-currentLine,Actions.sequence(Actions.sizeBy(58,0,typeTime),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("word_"+currentLine).setVisible(false);
                findActor("word_"+currentLine+"_0").setVisible(true);
                currentLine++;
            }
        }),Actions.sizeBy(-58,0),Actions.run(new Runnable() {
            @Override
            public void run() {
                if(currentLine<7)
                    findActor("word_"+currentLine).setVisible(true);
            }
        }))),Actions.run(new Runnable() {
            @Override
            public void run() {
                print();
            }
        })));

    }

    /**
     * Finishing the document ends the round. Touch is disabled, and the boss walks to x=0 over 2.2
     * seconds while the paper feeds out for 2 seconds; printOver follows 0.5 seconds later.
     */
    private void print(){
        touchDisable();
        float printTime=2f;
        findActor("boss").getActions().clear();
        findActor("boss").setScale(1,1);
        findActor("boss").addAction(Actions.moveTo(0,0,0.2f+printTime));
        findActor("z_big_arm_tape_22").getActions().clear();
        findActor("z_big_arm_tape_23").getActions().clear();
        findActor("z_big_arm_tape_22").setRotation(0);
        findActor("z_big_arm_tape_23").setRotation(0);
        findActor("paper_print").addAction(Actions.sequence(Actions.parallel(Actions.sizeBy(0,50,printTime),Actions.moveBy(0,-50,printTime),Actions.moveBy(-80,0,printTime)),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
               printOver();
            }
        })));
    }

    /**
     * The boy raises the printed paper, and 0.3 seconds later bossGetPaper takes it.
     */
    private void printOver(){
        findActor("paper_print").setVisible(false);
        findActor("arm_paper").setVisible(true);
        findActor("z_big_arm_tape_22").setVisible(false);
        findActor("z_big_arm_tape_23").setVisible(false);
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(0,50,0.1f),Actions.delay(0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                bossGetPaper();
            }
        })));
        findActor("arm_paper").addAction(Actions.rotateBy(60,0.1f));
        findActor("paper_print_4").addAction(Actions.rotateBy(-30,0.1f));
        findActor("boy_head").addAction(Actions.rotateBy(10,0.1f));
    }
  
    /**
     * The boss reads the paper and his eyes scan twice. Then he gets angry, the boy cries, and
     * faliure is called 3.5 seconds after the start, so finishing the work never leads to
     * success().
     */
    private void bossGetPaper(){
        end();
        findActor("boss_arm").setScale(1,1);
        findActor("boss").addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("paper_print_5").setVisible(true);
                findActor("paper_print_4").setVisible(false);
                findActor("boss_arm").addAction(Actions.rotateBy(-20,0.1f));
                findActor("eyeball_3_8").addAction(Actions.repeat(2,Actions.sequence(Actions.moveBy(3,0,0.2f),Actions.moveBy(-6,0,0.4f),Actions.moveBy(3,0,0.2f))));
                findActor("eyeball_4_10").addAction(Actions.repeat(2,Actions.sequence(Actions.moveBy(3,0,0.2f),Actions.moveBy(-6,0,0.4f),Actions.moveBy(3,0,0.2f))));
            }
        }),Actions.delay(1.7f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("paper_print_5").setVisible(false);
                findActor("boss_hand_get_11").setVisible(false);
                findActor("hand_hold").setVisible(true);
                findActor("boss_arm").addAction(Actions.repeat(5,Actions.sequence(Actions.rotateBy(-10,0.06f),Actions.rotateBy(10,0.06f))));
                findActor("face_normal").setVisible(false);
                findActor("face_cry").setVisible(true);
                findActor("boss_face_normal").setVisible(false);
                findActor("boss_face_anger").setVisible(true);
            }
        }),Actions.delay(1.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));


    }


    /**
     * Width still to fill; a bar 48.5 wide has 48.5 left and fills in 15*48.5/97 = 7.5 seconds.
     */
    float restLength;
    /**
     * Starts or resumes the loading bar toward 97 pixels, scaling progressTime by the missing
     * width, while the rabbit rocks and breaks the carrot up to 10 times. work() clears the bar's
     * action to freeze it; when the bar is full, virusShow ends the round.
     */
    private void progress(){
         restLength=97-findActor("progress_bar").getWidth();
        findActor("tiny_rabbit_arm_30").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(20,0.3f),Actions.rotateBy(-20,0.3f),Actions.rotateBy(20,0.3f),Actions.rotateBy(-35,0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("tiny_carrot_normal_31").setVisible(false);
                findActor("tiny_carrot_broken_32").setVisible(true);
            }
        }),Actions.delay(1),Actions.rotateBy(15),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("tiny_carrot_normal_31").setVisible(true);
                findActor("tiny_carrot_broken_32").setVisible(false);
            }
        }))));
        findActor("progress_bar").addAction(Actions.sequence(Actions.sizeBy(restLength,0,progressTime*restLength/97),Actions.run(new Runnable() {
            @Override
            public void run() {
                virusShow();
            }
        })));
    }
    /**
     * The game bar is full: a virus appears, the boy is shocked and then cries, and faliure is
     * called 3 seconds later. gameover keeps this from overlapping a checkStaff failure.
     */
    private void virusShow(){
        if(!gameover) {
            gameover=true;
            end();
            touchDisable();
            findActor("game_loading").setVisible(false);
            findActor("virus_35").setVisible(true);
            findActor("boy").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("boy_head").getActions().clear();
                    findActor("boy_head").setRotation(0);
                    findActor("face_happy").setVisible(false);
                    findActor("face_shock").setVisible(true);
                }
            }),Actions.delay(2),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("face_shock").setVisible(false);
                    findActor("face_cry").setVisible(true);
                }
            }),Actions.delay(0.5f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    faliure();
                }
            })));
            findActor("virus_35").addAction(Actions.sequence(Actions.scaleTo(1,1,0.1f),Actions.delay(1),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("window_bg_1_17").setVisible(false);
                }
            }),Actions.fadeOut(0.5f)));
        }
    }

    /**
     * Head bob of the boy while he plays; work() and boyReset clear it.
     */
    private void initBoy(){
        findActor("boy_head").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-5,0.5f),Actions.rotateBy(5,0.5f))));
    }

    /**
     * The hint is offered only when checkBoss would not catch the boy, using the same condition.
     * The finger animation is added when the base hint succeeds.
     */
    @Override
    public boolean hint() {
        boolean block=(bossMoving&&dircetion==-1)||(bossState==0&&findActor("boss").getX()<200);
        boolean result=false;
        if(!block) {
            if (super.hint()) {
                findActor("finger").addAction(hintTouchAction());
                result = true;
            }
        }
        return result;
    }
}

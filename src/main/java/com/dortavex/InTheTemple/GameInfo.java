/*
 * Holds the game's fixed texts as public static strings: a privacy link, a description, help and
 * story texts, and the level-complete messages.
 */
package com.dortavex.InTheTemple;

public final class GameInfo
{
  /**
   * These fields are not final, so any code may replace them at run time, and every later reader
   * sees the new text.
   */
  public static String privacyPolicyUrl = "http://games.example/privacypolicy.html";
  public static String gameDescription = "This game is developed purely for fun by Example Studio.";
  public static String helpText = "Hit all the men and try to reach at home. Becareful from destroy object if You will touch with destroy object it will cause of game lose.";
  public static String storyText = "\"Super Fun\" is a very interesting game where you have to be very calculative in every  move.You have to move the star to Holy door after.You have to kill all devil  only after you can move the star to home.Beware of bombs and move the star to home .";
  /**
   * Ten entries that all hold the same text, so any index from 0 to 9 gives the same message.
   */
  public static String[] levelMessages = { "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen.", "Level Successfully Completed.Hit all the plants and enemy and reach to home for the Next level.Press any key / Touch on screen." };
}

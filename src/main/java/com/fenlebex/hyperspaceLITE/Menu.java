/*
 * Base for menus, with empty hooks for showing, hiding, per-frame processing, completion
 * callbacks, clicks and trackball input. Menu_Main overrides the hooks it needs and sets active to
 * 1 while shown.
 */
package com.fenlebex.hyperspaceLITE;

class Menu
{
        public int active = 0;
        SysImage Image_Hyplogo;


        // activates the menu (show)
        void activate()
        {

        }

        void activate_thread()
        {

        }

        // deactivate the menu (hide)
        void deactivate(int leavingMenu)
        {

        }

        void deactivate_thread(int leavingMenu)
        {

        }
        // process menu data
        void Proc()
        {

        }
        void Proc_thread()
        {

        }

        void DoneVis()
        {
                
        }

        void DoneInvis()
        {

        }


        void onClick(int id){}


        public void onTrackball(int x, int y){};

}

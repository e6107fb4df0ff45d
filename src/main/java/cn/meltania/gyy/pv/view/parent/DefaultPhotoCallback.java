/*
 * Callback bound to a student holder; it stores that holder and declares nothing else.
 */
package cn.meltania.gyy.pv.view.parent;

class DefaultPhotoCallback implements InfoCallback{

	final StudentInfoHolder owner;
	
	DefaultPhotoCallback(StudentInfoHolder owner){
		this.owner = owner;
		
	}
	
}

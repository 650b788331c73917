#version 150
// Chrome: the environment cube map reflected about the normal.
in vec3 v_Pos, v_Normal;
uniform vec3 uni_camPosition;
uniform samplerCube uni_cubeMap;
out vec4 out_Color;
void main() { out_Color = texture(uni_cubeMap, reflect(normalize(v_Pos - uni_camPosition), normalize(v_Normal))); }

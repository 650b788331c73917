#version 150
// Reflective: the texture mixed half and half with the cube map reflection.
in vec3 v_Pos, v_Normal;
in vec2 v_UV;
uniform vec3 uni_camPosition;
uniform sampler2D uni_texture0;
uniform samplerCube uni_cubeMap;
out vec4 out_Color;
void main() {
    vec3 R = reflect(normalize(v_Pos - uni_camPosition), normalize(v_Normal));
    out_Color = mix(texture(uni_texture0, v_UV), texture(uni_cubeMap, R), 0.5);
}
